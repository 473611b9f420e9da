/*
 * Logs a Firebase analytics event whenever a ringtone is played. A played-ringtone record in the
 * service's repository tells the first play apart from later ones. The function suspends while the
 * repository is queried and, on the first play, updated.
 */
package app.player2

import com.landetor.core.events.AnalyticsParam

import com.landetor.core.database.ringtones.entity.PlayedRingtone
import com.landetor.core.database.ringtones.entity.Ringtone
import com.landetor.core.events.AppEventsHelper
import com.landetor.core.exoplayer.MusicService

import app.storage2.AppUtils

class RingtonePlayedTracker(private val service: MusicService, private val ringtone: Ringtone) {

    suspend fun track(){
        val wasPlayed = service.ringtonesRepository.wasRingtonePlayed(ringtone.id)
        val categoryName = service.ringtonesRepository.getCategoryNameInEnglish(ringtone.categoryID)
        val ringtoneName = ringtone.name

        var ringtoneNameLimited = AppUtils.formatAnalyticsValue(ringtoneName)
        // Both values are formatted for analytics and then cut to at most 40 characters; shorter
        // values pass unchanged.
        if (ringtoneNameLimited.length > 40) ringtoneNameLimited = ringtoneNameLimited.substring(0, 40)
        var categoryNameSimplified = AppUtils.formatAnalyticsValue(categoryName)
        if (categoryNameSimplified.length > 40) categoryNameSimplified = categoryNameSimplified.substring(0,
            40)
        if(wasPlayed){
            service.appEventsHelper.logEvent(
                setOf(AppEventsHelper.AnalyticsType.Firebase),
                false,
                "ringtone_played_next_time",
                AnalyticsParam("cat_name",categoryNameSimplified),
                AnalyticsParam("rngt_name",ringtoneNameLimited)
            )
        }else{
            // The record is inserted before the first-play event is logged, so later calls for the
            // same id report ringtone_played_next_time.
            service.ringtonesRepository.insertPlayedRingtone(PlayedRingtone(ringtone.id))
            service.appEventsHelper.logEvent(
                setOf(AppEventsHelper.AnalyticsType.Firebase),
                false,
                "ringtone_played_first_time",
                AnalyticsParam("cat_name",categoryNameSimplified),
                AnalyticsParam("rngt_name",ringtoneNameLimited)
            )
        }
    }
}
