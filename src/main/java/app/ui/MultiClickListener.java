/*
 * Dispatches one click to one of nine actions chosen by actionType, casting target to the type
 * that action needs. Type 0 counts a view for a News item and navigates to its details. Types 1, 5
 * and the default close a sheet or activity. Type 2 toggles a video like, 3 opens a reaction
 * picker for a private message, and 4 opens the comment sheet or a login prompt. Type 6 starts a
 * sign-in intent, and 7 shows a popup of function buttons above the clicked view.
 */
package app.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.talnodor.api.models.News;
import com.talnodor.api.models.PrivateMessage;
import com.talnodor.fragment.FragmentVideoDetails;
import com.talnodor.slyradiotv.LoginActivity;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.PhotoViewerActivity;
import com.talnodor.slywebradio.R;

import app.dispatch.ActionRunnable;
import app.network.ApiClient;
import app.network.RadioApiService;
import app.ui2.BlockUserSheet;
import app.ui2.CommentSubmitListener;
import app.ui2.BottomSheetShowListener4;
import app.ui2.MediaCallbackHandler;
import app.ui2.MessageActionsSheet;
import app.ui2.MessageReactionsDialog;
import app.ui2.ShowCommentsFragment;
import app.ui3.BaseActivity;
import app.ui3.BingeAutoplaySheet;
import app.ui3.NewsDetailsAction;
import app.core2.LoginPromptHelper;
import app.util.AppUtils;
import app.work.DeferredTask;
import app.home.CommentSheetBinder;
import app.background.CodecUtils;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class MultiClickListener implements View.OnClickListener {
    public final int actionType; public final Object target;
    /**
     * The adapter argument is ignored; this constructor always builds a type 0 listener for the
     * news item.
     */
    public MultiClickListener(NewsSliderAdapter adapter, News news) { this.actionType = 0; this.target = news; }
    public MultiClickListener(Object t, int type) { this.target = t; this.actionType = type; }
    @Override public void onClick(View v) {
        switch (actionType) {
            case 0:
                News news = (News) target;
                RadioApiService w = ApiClient.getService();
                // The view count request is queued with CodecUtils(1) handling the reply, and
                // navigation goes ahead without waiting for it.
                w.incrementViews("incrementViews", news.getId(), "API_KEY_PLACEHOLDER").enqueue(new CodecUtils(1));
                NewsDetailsAction actionDetail = new NewsDetailsAction();
                actionDetail.setNewsId(news.getId());
                // If navigation fails and the context is a BaseActivity, the view and action are
                // handed to showNavigationError wrapped in an ActionRunnable. With any other
                // context, the failure has no further effect.
                if (!AppUtils.navigateSafely(v, actionDetail) && v.getContext() instanceof BaseActivity) {
                    BaseActivity baseAct = (BaseActivity) v.getContext();
                    baseAct.showNavigationError(new ActionRunnable(1, v, actionDetail));
                }
                break;
            case 1:
                BlockUserSheet bottomSheet = (BlockUserSheet) target; bottomSheet.dismiss();
                break;
            case 2:
                ((FragmentVideoDetails) target).toggleLike();
                break;
            case 3:
                MessageActionsSheet actionsSheet = (MessageActionsSheet) target; FragmentActivity parentAct = actionsSheet.chatActivity; PrivateMessage message = actionsSheet.message;
                // The picker is only shown when the sheet holds a message, but the actions sheet
                // is dismissed in both cases.
                if (message != null) { MessageReactionsDialog dialog = new MessageReactionsDialog(); dialog.emojiPicker = new MediaCallbackHandler(parentAct, message); dialog.show(parentAct.getSupportFragmentManager(), "reaction_picker"); }
                actionsSheet.dismiss();
                break;
            case 4:
                ShowCommentsFragment frag = (ShowCommentsFragment) target;
                // Without a Firebase user, a login prompt replaces the comment sheet.
                if (FirebaseAuth.getInstance().getCurrentUser() == null) { LoginPromptHelper.showLoginPrompt(frag.getView()); } else {
                    // The sheet layout is inflated with a null parent and then set as the dialog
                    // content.
                    final BottomSheetDialog sheet = new BottomSheetDialog(frag.requireContext(), R.style.AppBottomSheetDialogTheme); View sheetView = frag.getLayoutInflater().inflate(R.layout.layout_bottomsheet_comment, null); sheet.setContentView(sheetView);
                    CommentSheetBinder.bind(sheet, sheetView, null);
                    EditText field = (EditText) sheetView.findViewById(R.id.edit_bottom_comment); Button btnSend = (Button) sheetView.findViewById(R.id.btn_send_bottom_comment);
                    // The send button gets the fragment, the text field, the button and the sheet,
                    // so it can read the text and act on the sheet.
                    btnSend.setOnClickListener(new CommentSubmitListener(frag, field, btnSend, sheet));
                    // The show listener is attached before show() so it runs for this showing.
                    sheet.setOnShowListener(new BottomSheetShowListener4()); sheet.show();
                }
                break;
            case 5:
                ((BingeAutoplaySheet) target).dismiss();
                break;
            case 6:
                // The loading state is set before the sign-in activity launches, and the result
                // comes back through signInLauncher.
                LoginActivity lAct = (LoginActivity) target; lAct.setLoading(true);
                Intent bioIntent = lAct.biometricHelper.signInIntent();
                lAct.signInLauncher.launch(bioIntent);
                break;
            case 7:
                MainActivity mAct = (MainActivity) target;
                View popupView = mAct.getLayoutInflater().inflate(R.layout.layout_moreinfo_popup, null);
                // The popup is focusable, and with a transparent background and
                // setOutsideTouchable, a touch outside it can close it.
                PopupWindow popup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); popup.setOutsideTouchable(true); popup.setElevation(14f);
                // The DeferredTask wraps the popup and is given to bindFunctionButtons together
                // with the four popup buttons.
                DeferredTask dismissAction = new DeferredTask(popup, 7);
                mAct.bindFunctionButtons(popupView.findViewById(R.id.btn_bio), popupView.findViewById(R.id.btn_lyrics), popupView.findViewById(R.id.btn_gotostream), popupView.findViewById(R.id.btn_gotoyoutube), dismissAction);
                MainActivity.showPopupAbove(popup, v, popupView);
                break;
            default:
                // Every type not listed above falls here and expects a PhotoViewerActivity.
                PhotoViewerActivity viewerAct = (PhotoViewerActivity) target; viewerAct.finish();
                break;
        }
    }
}
