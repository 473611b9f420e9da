package playback

/** The ringtone and video players' state, as PlayerListener reports it. */
enum class PlaybackState { IDLE, LOADING, READY, ENDED, PLAYING, PAUSED, ERROR }
