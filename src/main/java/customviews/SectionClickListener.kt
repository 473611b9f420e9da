package customviews

import android.view.View
import com.landetor.classes.ui.customview.SectionChooser
import g4.RingtoneNavEvent
import g4.WallpaperNavEvent
import h4.EventViewModel

/**
 * A tap on a section of the chooser, 0 ringtones and 1 wallpapers: logs the choice, asks
 * MainActivity to switch the module and slides the sections out.
 */
class SectionClickListener(private val chooser: SectionChooser, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        chooser.onSectionSelected(if (kind == 0) "ringtones" else "wallpapers")
        EventViewModel.globalNavEvent.value = if (kind == 0) RingtoneNavEvent else WallpaperNavEvent
        chooser.animateSectionsOut()
    }
}
