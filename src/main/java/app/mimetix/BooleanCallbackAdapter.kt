package app.mimetix

class BooleanCallbackAdapter(
    private val receiver: Any,
    private val kind: Int
) : Function1<Boolean, Unit> {

    override fun invoke(value: Boolean) {
        handleValue(value)
    }

    /**
     * Kind 0 needs a MimeTixDialog and any other kind a ChoiceDialogFragment, or the cast
     * fails.
     */
    fun handleValue(value: Boolean) {
        when (kind) {
            0 -> (this.receiver as MimeTixDialog).fireKonfetti(value)
            else -> (this.receiver as ChoiceDialogFragment).videoAvailableChanged(value)
        }
    }
}
