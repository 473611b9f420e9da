package fragmentcallbacks

import kotlinx.coroutines.flow.FlowCollector

/** Collects a screen's flow into FragmentStateLambda; type 0 is the wallpaper catalogue's loading result. */
class FragmentFlowCollector(private val target: Any, private val type: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        FragmentStateLambda(target, type).invoke(value)
    }
}
