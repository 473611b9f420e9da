package fragmentcallbacks

import androidx.lifecycle.Observer
import kotlinx.coroutines.flow.FlowCollector

/** Collects a screen's flow (or observes its LiveData) into FragmentStateLambda; type 0 is the wallpaper catalogue's loading result, 1 the search re-click. */
class FragmentFlowCollector(private val target: Any, private val type: Int) : FlowCollector<Any?>, Observer<Any?> {
    override fun onChanged(value: Any?) {
        FragmentStateLambda(target, type).invoke(value)
    }

    override suspend fun emit(value: Any?) {
        FragmentStateLambda(target, type).invoke(value)
    }
}
