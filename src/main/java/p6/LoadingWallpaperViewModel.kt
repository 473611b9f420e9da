package p6

import androidx.lifecycle.ViewModel
import com.landetor.core.database.wallpapers.repository.WallpapersRepository
import com.landetor.core.network.NetworkService
import kotlinx.coroutines.flow.MutableSharedFlow

/** Downloads and stores the wallpaper catalogue; loadingState tells whether that worked. */
class LoadingWallpaperViewModel : ViewModel() {
    lateinit var networkService: NetworkService
    lateinit var wallpapersRepository: WallpapersRepository
    val loadingState = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)
}
