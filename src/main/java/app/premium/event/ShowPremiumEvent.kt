package app.premium.event

/** Asks for the premium screen (posted on SingleWallpaperViewModel.premiumEvents). */
class ShowPremiumEvent
