package com.landetor.wallpapers.ui.viewmodels

import android.Manifest
import android.app.Activity
import android.app.WallpaperManager
import android.content.Context
import android.graphics.Bitmap
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.billing.BillingRepository
import app.request.ImageCacheRequest
import h4.LiveEvent
import com.android.volley.RequestQueue
import com.landetor.core.database.wallpapers.relations.WallpaperFullData
import com.landetor.core.database.wallpapers.repository.WallpapersRepository
import com.landetor.core.events.AppEventsHelper
import com.landetor.core.permissions.PermissionsManager
import kotlinx.coroutines.launch
import o6.LoadingEvent
import o6.PermissionsEvent
import o6.SaveResultEvent
import o6.SingleWallpaperEvent
import o6.WallpaperSetEvent

/**
 * The wallpaper pager: downloads the full image of the current page and sets it as the wallpaper
 * or saves it to the gallery. The screen sets the dependencies (SingleWallpaperFragment.setUpViewModel).
 */
class SingleWallpaperViewModel : ViewModel() {
    companion object {
        enum class UseImageInvokeType { SetAsWallPaper, Save, None }
    }

    lateinit var wallpapersRepository: WallpapersRepository
    lateinit var inAppHelper: BillingRepository
    lateinit var permissionsManager: PermissionsManager
    lateinit var appEventsHelper: AppEventsHelper
    lateinit var context: Context
    /** Made once by the screen for this view model, and stopped when the view model is cleared. */
    var requestQueue: RequestQueue? = null

    var lastInvokeType = UseImageInvokeType.None
    var currentItem: Any? = null
    val searchResults = MutableLiveData<List<Any>>()

    val actionEvent = LiveEvent<SingleWallpaperEvent>()
    val progressEvent = LiveEvent<SingleWallpaperEvent>()
    val resultEvent = LiveEvent<SingleWallpaperEvent>()
    val stateEvent = LiveEvent<SingleWallpaperEvent>()
    /** A tap on a wallpaper card asks for the premium screen (ShowPremiumEvent); not replayed to a new view. */
    val premiumEvents = LiveEvent<Any>()

    /** Asks for storage access first (code 2000; after a denial the permissions sheet explains). */
    fun saveImage(activity: Activity, fragment: Fragment) {
        if (!PermissionsManager.hasWriteStoragePermission(activity)) {
            if (fragment.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                stateEvent.value = PermissionsEvent
            else permissionsManager.requestPermissionForRequestCode(activity, 2000, fragment)
            return
        }
        val wallpaper = (currentItem as WallpaperFullData).wallpaper
        loadImage(wallpaper.full_image_url ?: return, UseImageInvokeType.Save) { bitmap ->
            val uri = MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, wallpaper.name, null)
            resultEvent.value = SaveResultEvent(uri != null)
        }
    }

    fun setWallpaper(url: String) {
        loadImage(url, UseImageInvokeType.SetAsWallPaper) { bitmap ->
            WallpaperManager.getInstance(context).setBitmap(bitmap)
            resultEvent.value = WallpaperSetEvent
        }
    }

    override fun onCleared() {
        requestQueue?.stop()
    }

    fun unlockCategory(categoryId: String) {
        viewModelScope.launch { wallpapersRepository.unlockCategory(categoryId) }
    }

    private fun loadImage(url: String, type: UseImageInvokeType, use: (Bitmap) -> Unit) {
        progressEvent.value = LoadingEvent(true, type)
        requestQueue!!.add(ImageCacheRequest(url, { bitmap ->
            progressEvent.value = LoadingEvent(false, type)
            try {
                use(bitmap)
            } catch (e: Exception) {
                resultEvent.value = SaveResultEvent(false)
            }
        }, {
            progressEvent.value = LoadingEvent(false, type)
            resultEvent.value = SaveResultEvent(false)
        }))
    }
}
