package player

import androidx.lifecycle.MutableLiveData

/** The duration in ms of the song that the music service plays now. */
object MusicPlayerState {
    var songDuration: MutableLiveData<Long>? = MutableLiveData()
}
