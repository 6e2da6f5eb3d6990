/*
 * A BottomSheetDialog is built by hand in onCreateDialog, filled with the inflated grid and
 * returned as the fragment's dialog, and each tap is passed on to ReactionItemClickListener.
 */
package app.ui2;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talnodor.slywebradio.R;

import androidx.fragment.app.DialogFragment;

/**
 * Feuille du bas affichant une grille d'emojis de réaction.
 */
public class MessageReactionsDialog extends DialogFragment {
    
    public MediaCallbackHandler emojiPicker;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(requireContext());
    
        // Inflated with a null root because the dialog supplies the container when setContentView
        // is called below.
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_message_reactions, null);
    
        String[] emojis = getResources().getStringArray(R.array.reaction_emojis);
    
        GridView gridReactions = view.findViewById(R.id.gridReactions);
        CenteredTextAdapter adapter = new CenteredTextAdapter(requireContext(), android.R.layout.simple_list_item_1, emojis);
        gridReactions.setAdapter(adapter);
    
        // The listener gets the same array the adapter shows, so a tapped position maps straight
        // to its emoji.
        gridReactions.setOnItemClickListener(new ReactionItemClickListener(this, emojis));
    
        bottomSheetDialog.setContentView(view);
        return bottomSheetDialog;
    }

}
