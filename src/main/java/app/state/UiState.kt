package app.state

/** Moves between the screens of a module, posted on EventViewModel.navigationEvent. */
enum class UiState { searchReClicked, FAVORITES_BUTTON, CLOSE_GO_PRO, SEARCH_BACK, FAVORITES_BACK, GO_PRO_BACK }
