package premium

/** What the go-pro content binding implements so that its ActionClickListener can reach it. */
interface PremiumActionHandler
