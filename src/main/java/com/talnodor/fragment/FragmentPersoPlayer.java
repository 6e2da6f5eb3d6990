/*
 * Builds the player customization screen. It reads stored preferences into radio groups, switches,
 * a blur seek bar and four quality labels, then attaches listeners that save changes. initializing
 * stays true while stored values are pushed into the views, and bindSwitch's listeners ignore
 * changes during that time. After each saved switch change, broadcastPrefsChanged sends
 * ACTION_PLAYER_PREFS_CHANGED locally. onViewCreated binds to PlayerService and onDestroyView
 * unbinds; once connected, serviceConnection reads the service's HLS quality and reselects the
 * matching label.
 */
package com.talnodor.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;


import com.google.android.material.switchmaterial.SwitchMaterial;
import com.talnodor.player.PlayerService;
import com.talnodor.slywebradio.R;

import app.player.PlayerPrefsAdapter;
import app.player.PlayerSetupAdapter;

import app.ui2.CoverStyleListener;
import app.ui2.BackgroundChoiceListener;
import app.ui2.TitlesPositionListener;
import app.ui2.BlurSeekListener;
import app.ui2.MultiActionCallback;
import app.ui2.MixedCallbacks;
import app.ui2.ActionClickListener4;
import app.ui2.ActionClickListener3;
import app.ui2.ClickDispatcher4;
import app.ui.listeners.ActionClickListener;
import app.library.HlsQualityStore;

public class FragmentPersoPlayer extends androidx.fragment.app.Fragment {

    public ImageButton backButton;
    public RadioGroup bgModeGroup;
    public RadioButton bgLightButton, bgBlurButton, bgSolidButton, bgGradientButton, bgImageButton;
    public SeekBar blurSeekBar;
    public TextView blurValueText;
    public SwitchMaterial autoplaySwitch, persistBassSwitch, persistEqSwitch, flipToStopSwitch, videoBackgroundSwitch, rotateCoverSwitch;
    public RadioGroup coverStyleGroup, titlesPositionGroup;
    public RadioButton coverSquareButton, coverCircleButton, titlesBelowButton, titlesAboveButton;
    public TextView qualityAutoText, qualityLowText, qualityMediumText, qualityHighText;
    /**
     * Guard read by bindSwitch's listeners. onCreateView sets it true before filling in the stored
     * values and false once they are all applied.
     */
    public boolean initializing = true;
    /**
     * Registered in the constructor because registerForActivityResult must be called before the
     * fragment is created. It opens the system document picker for the given MIME types and hands
     * the chosen Uri, or null if cancelled, to MultiActionCallback(this, 2).
     */
    public final androidx.activity.result.ActivityResultLauncher<String[]> launcher;
    /**
     * Set by serviceConnection once the service connects and cleared on disconnect; it is null
     * until then.
     */
    public PlayerService playerService;
    public boolean serviceBound = false;
    /**
     * Holds bindService's return value. Unlike serviceBound, it stays true after
     * onServiceDisconnected, because the binding remains until unbindService.
     */
    private boolean bindRequested = false;

    public FragmentPersoPlayer() {
        this.launcher = this.registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.OpenDocument(), new MultiActionCallback(this, 2));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every field bound below is null-checked before use, so a layout without one of these ids
        // leaves that control unset instead of throwing.
        View view = inflater.inflate(R.layout.fragment_perso_player, container, false);

        this.backButton = view.findViewById(R.id.btn_back);
        this.coverStyleGroup = view.findViewById(R.id.rg_cover_style);
        this.coverSquareButton = view.findViewById(R.id.rb_cover_square);
        this.coverCircleButton = view.findViewById(R.id.rb_cover_circle);
        this.rotateCoverSwitch = view.findViewById(R.id.sw_rotate_cover);
        this.titlesPositionGroup = view.findViewById(R.id.rg_titles_position);
        this.titlesBelowButton = view.findViewById(R.id.rb_titles_below);
        this.titlesAboveButton = view.findViewById(R.id.rb_titles_above);
        this.qualityAutoText = view.findViewById(R.id.tv_quality_auto);
        this.qualityLowText = view.findViewById(R.id.tv_quality_low);
        this.qualityMediumText = view.findViewById(R.id.tv_quality_medium);
        this.qualityHighText = view.findViewById(R.id.tv_quality_high);
        this.bgModeGroup = view.findViewById(R.id.rg_bg_mode);
        this.bgLightButton = view.findViewById(R.id.rb_bg_light);
        this.bgBlurButton = view.findViewById(R.id.rb_bg_blur);
        this.bgSolidButton = view.findViewById(R.id.rb_bg_solid);
        this.bgGradientButton = view.findViewById(R.id.rb_bg_gradient);
        this.bgImageButton = view.findViewById(R.id.rb_bg_image);
        this.blurSeekBar = view.findViewById(R.id.seek_blur);
        this.blurValueText = view.findViewById(R.id.tv_blur_value);
        this.autoplaySwitch = view.findViewById(R.id.sw_autoplay);
        this.flipToStopSwitch = view.findViewById(R.id.sw_flip_to_stop);
        this.persistBassSwitch = view.findViewById(R.id.sw_persist_bass);
        this.persistEqSwitch = view.findViewById(R.id.sw_persist_eq);
        this.videoBackgroundSwitch = view.findViewById(R.id.sw_video_background);

        this.initializing = true;
        // Only the exact value circle selects the circle button; any other stored value selects
        // square. The default is circle.
        String coverStyle = androidx.preference.PreferenceManager.getDefaultSharedPreferences(requireContext()).getString("player_cover_style", "circle");
        if ("circle".equals(coverStyle)) {
            RadioButton radioButton = this.coverCircleButton;
            if (radioButton != null) {
                radioButton.setChecked(true);
            }
        } else {
            RadioButton coverSquareButton = this.coverSquareButton;
            if (coverSquareButton != null) {
                coverSquareButton.setChecked(true);
            }
        }

        SwitchMaterial rotateCoverSwitch = this.rotateCoverSwitch;
        if (rotateCoverSwitch != null) {
            // Cover rotation defaults to on when the key has never been written.
            rotateCoverSwitch.setChecked(androidx.preference.PreferenceManager.getDefaultSharedPreferences(requireContext()).getBoolean("player_cover_rotate", true));
        }

        String titlesPosition = androidx.preference.PreferenceManager.getDefaultSharedPreferences(requireContext()).getString("player_titles_position", "below");
        // Only the exact value above selects the above button; everything else, the default below
        // included, selects below.
        if ("above".equals(titlesPosition)) {
            RadioButton titlesAboveButton = this.titlesAboveButton;
            if (titlesAboveButton != null) {
                titlesAboveButton.setChecked(true);
            }
        } else {
            RadioButton titlesBelowButton = this.titlesBelowButton;
            if (titlesBelowButton != null) {
                titlesBelowButton.setChecked(true);
            }
        }

        String bgMode = androidx.preference.PreferenceManager.getDefaultSharedPreferences(requireContext()).getString("player_bg_mode", "light");
        // Stored modes map to buttons as follows: light, solid and gradient to their own buttons,
        // both bg_preset and custom to the image button, and anything else to the blur button.
        // Example: custom checks bgImageButton.
        if ("light".equals(bgMode)) {
            RadioButton bgLightButton = this.bgLightButton;
            if (bgLightButton != null) {
                bgLightButton.setChecked(true);
            }
        } else if ("solid".equals(bgMode)) {
            RadioButton bgSolidButton = this.bgSolidButton;
            if (bgSolidButton != null) {
                bgSolidButton.setChecked(true);
            }
        } else if ("gradient".equals(bgMode)) {
            RadioButton bgGradientButton = this.bgGradientButton;
            if (bgGradientButton != null) {
                bgGradientButton.setChecked(true);
            }
        } else if ("bg_preset".equals(bgMode) || "custom".equals(bgMode)) {
            RadioButton bgImageButton = this.bgImageButton;
            if (bgImageButton != null) {
                bgImageButton.setChecked(true);
            }
        } else {
            RadioButton bgBlurButton = this.bgBlurButton;
            if (bgBlurButton != null) {
                bgBlurButton.setChecked(true);
            }
        }

        // Blur level defaults to 50, which is shown on the seek bar and as the text 50%.
        int blurLevel = androidx.preference.PreferenceManager.getDefaultSharedPreferences(requireContext()).getInt("player_blur_level", 50);
        SeekBar blurSeekBar = this.blurSeekBar;
        if (blurSeekBar != null) {
            blurSeekBar.setProgress(blurLevel);
        }
        TextView blurValueText = this.blurValueText;
        if (blurValueText != null) {
            blurValueText.setText(blurLevel + "%");
        }

        SwitchMaterial autoplaySwitch = this.autoplaySwitch;
        if (autoplaySwitch != null) {
            // Autoplay defaults to on, while bass, equalizer, flip-to-stop and video background
            // below default to off.
            autoplaySwitch.setChecked(androidx.preference.PreferenceManager.getDefaultSharedPreferences(requireContext()).getBoolean("player_autoplay", true));
        }

        SwitchMaterial persistBassSwitch = this.persistBassSwitch;
        if (persistBassSwitch != null) {
            persistBassSwitch.setChecked(androidx.preference.PreferenceManager.getDefaultSharedPreferences(requireContext()).getBoolean("player_persist_bass", false));
        }

        SwitchMaterial persistEqSwitch = this.persistEqSwitch;
        if (persistEqSwitch != null) {
            persistEqSwitch.setChecked(androidx.preference.PreferenceManager.getDefaultSharedPreferences(requireContext()).getBoolean("player_persist_eq", false));
        }

        SwitchMaterial flipToStopSwitch = this.flipToStopSwitch;
        if (flipToStopSwitch != null) {
            flipToStopSwitch.setChecked(androidx.preference.PreferenceManager.getDefaultSharedPreferences(requireContext()).getBoolean("player_flip_to_stop", false));
        }

        SwitchMaterial videoBackgroundSwitch = this.videoBackgroundSwitch;
        if (videoBackgroundSwitch != null) {
            videoBackgroundSwitch.setChecked(androidx.preference.PreferenceManager.getDefaultSharedPreferences(requireContext()).getBoolean("player_video_background_enabled", false));
        }

        // Marks the stored audio quality, defaulting to auto; serviceConnection may later replace
        // this selection with the service's own quality.
        this.selectQuality(androidx.preference.PreferenceManager.getDefaultSharedPreferences(requireContext()).getString("audio_quality", "auto"));
        // Cleared before any listener below is attached. The seek bar and radio groups get their
        // listeners only after this, so the setChecked and setProgress calls above never reach
        // them.
        this.initializing = false;

        SeekBar seekBar = this.blurSeekBar;
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(new BlurSeekListener(this));
        }

        RadioGroup bgModeGroup = this.bgModeGroup;
        if (bgModeGroup != null) {
            bgModeGroup.setOnCheckedChangeListener(new BackgroundChoiceListener(this));
        }

        RadioGroup coverStyleGroup = this.coverStyleGroup;
        if (coverStyleGroup != null) {
            coverStyleGroup.setOnCheckedChangeListener(new CoverStyleListener(1, this));
        }

        RadioGroup titlesPositionGroup = this.titlesPositionGroup;
        if (titlesPositionGroup != null) {
            titlesPositionGroup.setOnCheckedChangeListener(new TitlesPositionListener(this));
        }

        // Clicks on these three buttons go to listeners separate from the group's checked-change
        // listener. A click fires even when the button is already checked, while the group
        // listener fires only on a change.
        RadioButton solidButton = this.bgSolidButton;
        if (solidButton != null) {
            solidButton.setOnClickListener(new ActionClickListener3(this, 3));
        }

        RadioButton gradientButton = this.bgGradientButton;
        if (gradientButton != null) {
            gradientButton.setOnClickListener(new androidx.mediarouter.app.b_2(this, 5));
        }

        RadioButton imageButton = this.bgImageButton;
        if (imageButton != null) {
            imageButton.setOnClickListener(new ClickDispatcher4(this,5));
        }

        // The lambdas write player_autoplay, player_flip_to_stop and player_persist_bass to the
        // default shared preferences with apply, which saves to disk asynchronously. Rotation,
        // equalizer and video background use adapter classes instead.
        this.bindSwitch(this.rotateCoverSwitch, new PlayerSetupAdapter(1));
        this.bindSwitch(this.autoplaySwitch, (ctx, on) -> androidx.preference.PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean("player_autoplay", on).apply());
        this.bindSwitch(this.flipToStopSwitch, (ctx, on) -> androidx.preference.PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean("player_flip_to_stop", on).apply());
        this.bindSwitch(this.persistBassSwitch, (ctx, on) -> androidx.preference.PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean("player_persist_bass", on).apply());
        this.bindSwitch(this.persistEqSwitch, new PlayerPrefsAdapter(2));
        this.bindSwitch(this.videoBackgroundSwitch,new MixedCallbacks());

        // A single listener instance serves all four quality labels.
        ActionClickListener4 qualityClickListener = new ActionClickListener4(this, 2);
        TextView qualityAutoText = this.qualityAutoText;
        if (qualityAutoText != null) {
            qualityAutoText.setOnClickListener(qualityClickListener);
        }
        TextView qualityLowText = this.qualityLowText;
        if (qualityLowText != null) {
            qualityLowText.setOnClickListener(qualityClickListener);
        }
        TextView qualityMediumText = this.qualityMediumText;
        if (qualityMediumText != null) {
            qualityMediumText.setOnClickListener(qualityClickListener);
        }
        TextView qualityHighText = this.qualityHighText;
        if (qualityHighText != null) {
            qualityHighText.setOnClickListener(qualityClickListener);
        }

        return view;
    }

    /**
     * Any failure is swallowed, including requireContext throwing once the fragment is detached,
     * so a switch change never fails because of the broadcast.
     */
    public final void broadcastPrefsChanged() {
        try {
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(new Intent("com.talnodor.ACTION_PLAYER_PREFS_CHANGED"));
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds only when bindService succeeded. Resetting the flag prevents a second
        // unbind, which Android rejects with IllegalArgumentException.
        if (this.bindRequested) {
            requireContext().unbindService(this.serviceConnection);
            this.bindRequested = false;
            this.serviceBound = false;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ImageButton backButton = this.backButton;
        if (backButton != null) {
            backButton.setOnClickListener(new ActionClickListener(this, 4));
        }
        Intent intent = new Intent(requireContext(), PlayerService.class);
        // Flag 1 is Context.BIND_AUTO_CREATE, which creates PlayerService if it is not running.
        // This bind pairs with the unbind in onDestroyView, so each view gets its own binding.
        this.bindRequested = requireContext().bindService(intent, this.serviceConnection, 1);
    }

    /**
     * A null switch is skipped. Each change made after initialization runs the callback with the
     * current context and then broadcasts, so the broadcast always follows the save.
     */
    public final void bindSwitch(SwitchMaterial sw, SwitchChangeCallback callback) {
        if (sw != null) {
            // Changes made while the screen fills in the stored values are not saved again.
            sw.setOnCheckedChangeListener((button, isOn) -> {
                if (initializing) return;
                callback.onSwitchChanged(requireContext(), isOn);
                broadcastPrefsChanged();
            });
        }
    }

    /**
     * Low, medium and high pick their own label, and any other value, null included, picks auto.
     * Each non-null label is selected only if it is the target. Example: medium selects
     * qualityMediumText and deselects the other three.
     */
    public final void selectQuality(String quality) {
        TextView target;
        TextView[] options = new TextView[]{
                this.qualityAutoText,
                this.qualityLowText,
                this.qualityMediumText,
                this.qualityHighText
        };
        if ("low".equals(quality)) {
            target = this.qualityLowText;
        } else if ("medium".equals(quality)) {
            target = this.qualityMediumText;
        } else if ("high".equals(quality)) {
            target = this.qualityHighText;
        } else {
            target = this.qualityAutoText;
        }
        for (TextView textView : options) {
            if (textView != null) {
                textView.setSelected(textView == target);
            }
        }
    }

    /**
     * Used by bindSwitch to hand a switch change to code that stores it, as the lambdas in
     * onCreateView do.
     */
    public interface SwitchChangeCallback {
        void onSwitchChanged(Context context, boolean isOn);
    }

    /**
     * Created with the fragment, so the same instance reaches both bindService and unbindService;
     * Android requires them to match.
     */
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast assumes PlayerService returns its LocalBinder; any other binder throws
            // ClassCastException.
            PlayerService player = ((PlayerService.LocalBinder) service).service;
            FragmentPersoPlayer.this.playerService = player;
            FragmentPersoPlayer.this.serviceBound = true;
            
            HlsQualityStore manager = player.hlsQualityStore;
            // Without an HLS quality store, the selection made from preferences in onCreateView
            // stays. Example: getQuality 3 gives index 2, which selects medium.
            if (manager != null) {
                int quality = manager.getQuality();
                // Qualities 2, 3 and 4 (index 1, 2 and 3) select low, medium and high; any other
                // selects auto.
                int qualityIndex = quality - 1;
                FragmentPersoPlayer.this.selectQuality(qualityIndex != 1 ? qualityIndex != 2 ? qualityIndex != 3 ? "auto" : "high" : "medium" : "low");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Called when the service's process dies. bindRequested stays true, so onDestroyView
            // still unbinds.
            FragmentPersoPlayer.this.serviceBound = false;
            FragmentPersoPlayer.this.playerService = null;
        }
    };
}
