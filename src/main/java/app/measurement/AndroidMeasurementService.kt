/*
 * Wraps the platform MeasurementManager in suspend functions, each of which suspends until the
 * continuation passed to f0_2.c is resumed. The API status, source and trigger calls reach the
 * manager, while deletion and the two web registrations end in a NullPointerException instead.
 */
package app.measurement

import android.adservices.measurement.MeasurementManager
import android.content.Context
import android.net.Uri
import android.view.InputEvent

import app.adservices.MeasurementServiceBase

import cg.f0_2

import com.applovin.impl.sdk.d0_2

import java.util.concurrent.Executor

import kotlinx.coroutines.suspendCancellableCoroutine

class AndroidMeasurementService(context: Context) : MeasurementServiceBase() {
    /**
     * Fetched once from the given context at construction and shared by every call.
     */
    private val measurementManager: MeasurementManager = context.getSystemService(MeasurementManager::class.java)

    override suspend fun deleteRegistrations(deleteRequest: DeletionRequest) {
        suspendCancellableCoroutine<Unit> {
            // Always throws; the request is never sent
            d0_2.o()
            throw NullPointerException()
        }
    }

    /**
     * The executor runs each callback directly on whatever thread the manager delivers it on, with
     * no hop to another thread.
     */
    override suspend fun getMeasurementApiStatus(): Int =
        suspendCancellableCoroutine { continuation ->
            measurementManager.getMeasurementApiStatus(Executor { it.run() }, f0_2.c(continuation))
        }


    override suspend fun registerSource(attributionSource: Uri, inputEvent: InputEvent?) {
        suspendCancellableCoroutine { continuation ->
            measurementManager.registerSource(
                attributionSource,
                inputEvent,
                Executor { it.run() },
                f0_2.c
                    (continuation)
            )
        }
    }

    /**
     * As with registerSource, completion depends on the continuation being resumed; if it never
     * is, the coroutine stays suspended until it is cancelled.
     */
    override suspend fun registerTrigger(trigger: Uri) {
        suspendCancellableCoroutine { continuation ->
            measurementManager.registerTrigger(
                trigger,
                Executor { it.run() },
                f0_2.c(continuation)
            )
        }
    }

    override suspend fun registerWebSource(request: WebSourceRegistrationRequest) {
        suspendCancellableCoroutine<Unit> {
            // Always throws; the request is never sent
            d0_2.z()
            throw NullPointerException()
        }
    }

    override suspend fun registerWebTrigger(request: WebTriggerRegistrationRequest) {
        suspendCancellableCoroutine<Unit> {
            // Always throws; the request is never sent
            d0_2.B()
            throw NullPointerException()
        }
    }
}
