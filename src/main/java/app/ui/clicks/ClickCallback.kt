package app.ui.clicks

/** What a list row's binding implements so that its ActionClickListener can reach the row's values. */
interface ClickCallback
