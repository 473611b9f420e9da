package errors

/** An error to show to the user. */
data class ErrorInfo(val message: String)
