/*
 * Abstract binding for one row of the language list. It holds the row's root, name text and
 * checkmark icon as final views, plus mutable viewModel and eventHandler fields; the concrete
 * binding reads viewModel when it rebinds. inflate builds the row from R.layout.language_list_item
 * through DataBindingUtil.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.bestringtonesapps.smsringtones.R;

import language.LanguageEntry;
import app.storage.LanguagesViewModel;

public abstract class ItemLanguageBinding extends androidx.databinding.ViewDataBinding {

    public static final int DEFAULT_VALUE;
    public final ImageView checkmarkIcon;
    public LanguagesViewModel eventHandler;
    public final ConstraintLayout itemRoot;
    public final TextView languageName;
    public LanguageEntry viewModel;

    static {
        DEFAULT_VALUE = 0;
    }

    public ItemLanguageBinding(Object obj, View view, ImageView checkmarkIcon, ConstraintLayout itemRoot, TextView languageName) {
        super(obj, view, 0);
        this.checkmarkIcon = checkmarkIcon;
        this.itemRoot = itemRoot;
        this.languageName = languageName;
    }

    public static ItemLanguageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The binding type is inferred from the declared return type, so a layout whose generated
        // binding is not an ItemLanguageBinding fails here with a ClassCastException.
        return DataBindingUtil.inflate(inflater, R.layout.language_list_item, root, attachToRoot);
    }
}
