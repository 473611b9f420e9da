package gb

import android.app.Activity
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.bestringtonesapps.smsringtones.R

/** The NavController of MainActivity's navigation host. */
fun Activity.findNavController(): NavController = Navigation.findNavController(this, R.id.nav_host_fragment)
