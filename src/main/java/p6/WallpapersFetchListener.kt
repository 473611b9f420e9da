package p6

/** NetworkService's result callback for the wallpaper catalogue: hands the result to the view model. */
class WallpapersFetchListener(private val viewModel: LoadingWallpaperViewModel) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        viewModel.loadingState.tryEmit(success)
    }
}
