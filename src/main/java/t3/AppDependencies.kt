package t3

/** The entry point that the screens ask the app's component for; AppComponent implements it. */
interface AppDependencies
