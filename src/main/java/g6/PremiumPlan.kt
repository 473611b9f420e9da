package g6

/** The go-premium dialog's variant, from AdsConfigRepository.premiumScreenVariant(). */
sealed class PremiumPlan

object PlanA : PremiumPlan()

object PlanB : PremiumPlan()

object PlanC : PremiumPlan()
