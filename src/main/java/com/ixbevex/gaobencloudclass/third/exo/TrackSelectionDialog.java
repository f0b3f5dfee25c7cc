/*
 * Builds a tabbed dialog for choosing tracks, with one page for each renderer that has at least
 * one track group and plays video, audio or text. configure fills trackFragments, keyed by
 * renderer index, and trackTypes in the same ascending renderer order, so TrackPagerAdapter can
 * match a pager position to both. Each page fragment keeps its renderer's disabled flag and
 * override list, and TrackSelectionView callbacks keep them current. The OK button runs the
 * positive listener, which reads that state back through isRendererDisabled and
 * getRendererOverrides, and then dismisses the dialog. configure must run before the dialog is
 * shown, because the title, the listeners and the pages all come from it.
 */
package com.ixbevex.gaobencloudclass.third.exo;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixbevex.gaobencloudclass.R;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.ui.TrackSelectionView;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 轨道选择弹窗
 */
public final class TrackSelectionDialog extends DialogFragment {

    /**
     * Called from onDismiss and set only by configure, so every instance must be configured before
     * it is dismissed.
     */
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * String resource id for the dialog title, applied in onCreateDialog.
     */
    private int title;
    /**
     * Run by onOkClick with BUTTON_POSITIVE, before the dialog is dismissed.
     */
    private DialogInterface.OnClickListener positiveListener;

    public TrackSelectionDialog() {
        // The pages, listeners and title live only in fields, not in an arguments bundle, so
        // retaining the instance is what keeps them across configuration changes.
        setRetainInstance(true);
    }

    /**
     * Creates a dialog for a given {@link DefaultTrackSelector} whose parameters will be
     * automatically updated when tracks are selected.
     *
     * @param trackSelector    The {@link DefaultTrackSelector}.
     * @param onDismissListener A dismiss listener to be invoked when the dialog is dismissed.
     * @return The created instance.
     */
    public static TrackSelectionDialog createWithTrackSelector(final DefaultTrackSelector trackSelector,
                                                               DialogInterface.OnDismissListener onDismissListener) {
        // checkNotNull throws when the selector has no mapped track info yet, so callers can check
        // hasTracksForSelector first, which returns false in that case.
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo =
                Assertions.checkNotNull(trackSelector.getCurrentMappedTrackInfo());
        final TrackSelectionDialog trackSelectionDialog = new TrackSelectionDialog();
        // The OK listener builds on this snapshot taken at creation time, not on whatever
        // parameters the selector holds when OK is clicked.
        final DefaultTrackSelector.Parameters parameters = trackSelector.getParameters();
        trackSelectionDialog.configure(
                R.string.track_selection_title,
                mappedTrackInfo,
                parameters,
                /* allowAdaptiveSelections= */ true,
                /* allowMultipleOverrides= */ false,
                (di, i) -> {
                    // Every renderer index is rewritten, not just those with a page: a renderer
                    // without a page reads as enabled with no override, so any earlier override on
                    // it is cleared.
                    DefaultTrackSelector.ParametersBuilder builder = parameters.buildUpon();
                    for (int j = 0; j < mappedTrackInfo.getRendererCount(); j++) {
                        // Clearing before re-applying means a page whose list is empty leaves its
                        // renderer with no override.
                        builder
                                .clearSelectionOverrides(j)//清除指定渲染器Index的选择
                                .setRendererDisabled(j, trackSelectionDialog.isRendererDisabled(j));
                        List<DefaultTrackSelector.SelectionOverride> overrides =
                                trackSelectionDialog.getRendererOverrides(j);
                        // Only the first override is applied, which matches the single-group
                        // choice this dialog allows because allowMultipleOverrides is false here.
                        if (!overrides.isEmpty()) {
                            builder.setSelectionOverride(j, mappedTrackInfo.getTrackGroups(j), overrides.get(0));
                        }

                    }
                    // Passing the builder applies all renderer changes in one parameter update.
                    trackSelector.setParameters(builder);
                },
                onDismissListener);
        return trackSelectionDialog;
    }

    /**
     * Returns true if a track selection dialog will have content to display if initialized with the
     * specified {@link DefaultTrackSelector}.
     *
     * @param trackSelector The {@link DefaultTrackSelector}.
     * @return True if the dialog will have content to display, false otherwise.
     */
    public static boolean hasTracksForSelector(DefaultTrackSelector trackSelector) {
        // Returns false instead of throwing when tracks have not been mapped yet.
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        return mappedTrackInfo != null && hasTracks(mappedTrackInfo);
    }

    /**
     * Returns true if a track selection dialog will have content to display if initialized with the
     * specified {@link MappedTrackSelector.MappedTrackInfo}.
     *
     * @param mappedTrackInfo The {@link MappedTrackSelector.MappedTrackInfo}.
     * @return True if the dialog will have content to display, false otherwise.
     */
    public static boolean hasTracks(MappingTrackSelector.MappedTrackInfo mappedTrackInfo) {
        // Uses the same filter that configure uses to create pages, so true means the dialog will
        // have at least one tab.
        for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
            if (isRendererSelectable(mappedTrackInfo, i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Page fragments keyed by renderer index. SparseArray keeps its keys ascending, so
     * valueAt(position) walks the pages in renderer order; for example, with renderers 0 and 2
     * selectable, positions 0 and 1 map to keys 0 and 2.
     */
    private final SparseArray<TrackSelectionViewFragment> trackFragments = new SparseArray<>();
    /**
     * Track type of each page, appended in the same ascending renderer order, so index position
     * matches trackFragments.valueAt(position).
     */
    private final ArrayList<Integer> trackTypes = new ArrayList<>();

    /**
     * Create a Dialog for the provided {@link MappedTrackSelector.MappedTrackInfo}.
     *
     * @param title                  The dialog's title.
     * @param mappedTrackInfo        The {@link MappedTrackSelector.MappedTrackInfo} to display.
     * @param initialParameters      The {@link DefaultTrackSelector.Parameters} describing the
     *                               initial
     *                               track selection.
     * @param allowAdaptiveSelections Whether adaptive selections (consisting of more than one
     *                               track) can be made
     *                               using the selection view.
     * @param allowMultipleOverrides Whether tracks from multiple track groups can be selected.
     * @param onClickListener        The {link DialogInterface.OnClickListener} to invoke when the
     *                               positive button
     *                               is clicked.
     * @return The created instance.
     */
    public static TrackSelectionDialog newInstance(
            int title,
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo,
            DefaultTrackSelector.Parameters initialParameters,
            boolean allowAdaptiveSelections,
            boolean allowMultipleOverrides,
            DialogInterface.OnClickListener onClickListener,
            DialogInterface.OnDismissListener onDismissListener) {
        // Nothing is written back to a track selector here; the caller's listener must read
        // isRendererDisabled and getRendererOverrides itself.
        TrackSelectionDialog trackSelectionDialog = new TrackSelectionDialog();
        trackSelectionDialog.configure(
                title,
                mappedTrackInfo,
                initialParameters,
                allowAdaptiveSelections,
                allowMultipleOverrides,
                onClickListener,
                onDismissListener);
        return trackSelectionDialog;
    }

    /**
     * Returns whether the selection is disabled for a renderer index.
     */
    public boolean isRendererDisabled(int rendererIndex) {
        // A renderer without a page (no track groups or an unsupported type) reports false.
        TrackSelectionViewFragment fragment = trackFragments.get(rendererIndex);
        return fragment != null && fragment.isDisabled;
    }

    /**
     * Returns the {@link DefaultTrackSelector.SelectionOverride} for a renderer index. The list returned will
     * either be empty if there is no current override for the renderer, or will contain a single
     * {@link DefaultTrackSelector.SelectionOverride}.
     */
    public List<DefaultTrackSelector.SelectionOverride> getRendererOverrides(int rendererIndex) {
        TrackSelectionViewFragment fragment = trackFragments.get(rendererIndex);
        // Returns the fragment's current list, which onTrackSelectionChanged replaces on each
        // change, so read it when OK is handled rather than earlier.
        return fragment == null ? Collections.emptyList() : fragment.overrides;
    }

    // DialogFragment
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AppCompatDialog dialog =
                new AppCompatDialog(getActivity(), R.style.TrackSelectionDialogThemeOverlay);
        // title is the resource id stored by configure.
        dialog.setTitle(title);
        return dialog;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.track_selection_dialog, container, false);
        TabLayout tabLayout = rootView.findViewById(R.id.track_selection_dialog_tab_layout);
        ViewPager viewPager = rootView.findViewById(R.id.track_selection_dialog_view_pager);
        Button cancelButton = rootView.findViewById(R.id.track_selection_dialog_cancel_button);
        Button okButton = rootView.findViewById(R.id.track_selection_dialog_ok_button);

        // Pages are nested inside this fragment, so they use the child fragment manager; the
        // adapter reads trackFragments, so configure must already have run.
        viewPager.setAdapter(new TrackPagerAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        // One page needs no tabs; for example, audio-only content hides the tab bar.
        tabLayout.setVisibility(trackFragments.size() <= 1 ? View.GONE : View.VISIBLE);
        cancelButton.setOnClickListener((v -> this.onCancelClick(v)));
        okButton.setOnClickListener((v -> this.onOkClick(v)));

        return rootView;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Runs on both the OK and the cancel paths, because both end in dismiss().
        dismissListener.onDismiss(dialogInterface);

    }

    private void configure(
            int title,
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo,
            DefaultTrackSelector.Parameters initialParameters,
            boolean allowAdaptiveSelections,
            boolean allowMultipleOverrides,
            DialogInterface.OnClickListener onClickListener,
            DialogInterface.OnDismissListener onDismissListener) {
        this.title = title;
        this.positiveListener = onClickListener;
        this.dismissListener = onDismissListener;
        // Each page takes its initial disabled state and the override for the renderer's current
        // track groups from initialParameters.
        for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
            if (isRendererSelectable(mappedTrackInfo, i)) {
                int trackType = mappedTrackInfo.getRendererType(i);
                TrackGroupArray trackGroupArray = mappedTrackInfo.getTrackGroups(i);
                TrackSelectionViewFragment trackSelectionViewFragment = new TrackSelectionViewFragment();
                // getSelectionOverride gives null when no override is set; initializeTracks turns
                // that into an empty list.
                trackSelectionViewFragment.initializeTracks(
                        mappedTrackInfo,
                        i,
                        initialParameters.getRendererDisabled(i),
                        initialParameters.getSelectionOverride(i, trackGroupArray),
                        allowAdaptiveSelections,
                        allowMultipleOverrides);
                trackFragments.put(i, trackSelectionViewFragment);
                trackTypes.add(trackType);
            }
        }
    }

    private void onOkClick(View view) {
        // The listener reads page state before dismiss() closes the dialog; dismissal then also
        // triggers the dismiss listener.
        positiveListener.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
        dismiss();
    }

    private void onCancelClick(View view) {
        // The page state is left unused; only the dismiss listener runs.
        dismiss();
    }


    /**
     * A renderer qualifies only if it has at least one track group and a video, audio or text
     * type; a text renderer with zero groups is skipped.
     */
    private static boolean isRendererSelectable(MappingTrackSelector.MappedTrackInfo mappedTrackInfo, int rendererIndex) {
        TrackGroupArray trackGroupArray = mappedTrackInfo.getTrackGroups(rendererIndex);
        if (trackGroupArray.length == 0) {
            return false;
        }
        int trackType = mappedTrackInfo.getRendererType(rendererIndex);
        return isSupportedTrackType(trackType);
    }

    private static boolean isSupportedTrackType(int trackType) {
        switch (trackType) {
            case C.TRACK_TYPE_VIDEO:
            case C.TRACK_TYPE_AUDIO:
            case C.TRACK_TYPE_TEXT:
                return true;
            default:
                return false;
        }
    }

    /**
     * Throws for any other type; it only receives values from trackTypes, which configure filled
     * with types that passed isSupportedTrackType.
     */
    private static String buildTrackTypeTitle(Resources resources, int trackType) {
        switch (trackType) {
            case C.TRACK_TYPE_VIDEO:
                return resources.getString(R.string.exo_track_selection_title_video);
            case C.TRACK_TYPE_AUDIO:
                return resources.getString(R.string.exo_track_selection_title_audio);
            case C.TRACK_TYPE_TEXT:
                return resources.getString(R.string.exo_track_selection_title_text);
            default:
                throw new IllegalArgumentException();
        }
    }

    /** Fragment to show a track選擇 in tab of the track選擇 dialog. */
    public static final class TrackSelectionViewFragment extends Fragment
            implements TrackSelectionView.TrackSelectionListener {

        /**
         * Set by initializeTracks before the fragment is shown, then handed to TrackSelectionView
         * in onCreateView.
         */
        private MappingTrackSelector.MappedTrackInfo mappedTrackInfo;
        private int rendererIndex;
        /**
         * Public so the enclosing dialog reads the current selection straight from the fragment.
         */
        public boolean isDisabled;
        public List<DefaultTrackSelector.SelectionOverride> overrides;
        private boolean allowAdaptiveSelections;
        private boolean allowMultipleOverrides;

        public TrackSelectionViewFragment() {
            // Retained like the dialog, so the selection state in its fields survives recreation.
            setRetainInstance(true);
        }

        public void initializeTracks(
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo,
                int rendererIndex,
                boolean isDisabled,
                @Nullable DefaultTrackSelector.SelectionOverride override,
                boolean allowAdaptiveSelections,
                boolean allowMultipleOverrides) {
            this.mappedTrackInfo = mappedTrackInfo;
            this.rendererIndex = rendererIndex;
            this.isDisabled = isDisabled;
            // Turns a possibly null override into an empty or one-element list, the form that
            // TrackSelectionView.init and getRendererOverrides use.
            this.overrides = override == null ? Collections.emptyList() : Collections.singletonList(override);
            this.allowAdaptiveSelections = allowAdaptiveSelections;
            this.allowMultipleOverrides = allowMultipleOverrides;
        }

        // Fragment lifecycle

        @Override
        public View onCreateView(
                LayoutInflater inflater,
                @Nullable ViewGroup container,
                @Nullable Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.exo_track_selection_dialog, container, false);
            TrackSelectionView trackSelectionView = rootView.findViewById(R.id.exo_track_selection_view);
            // The disable option lets the user switch the renderer off, which comes back through
            // isDisabled.
            trackSelectionView.setShowDisableOption(true);
            trackSelectionView.setAllowMultipleOverrides(allowMultipleOverrides);
            trackSelectionView.setAllowAdaptiveSelections(allowAdaptiveSelections);
            // A null comparator leaves the track order unchanged, and this fragment receives every
            // selection change.
            trackSelectionView.init(
                    mappedTrackInfo,
                    rendererIndex,
                    isDisabled,
                    overrides,
                    /* trackFormatComparator= */ null,
                    this);
            return rootView;
        }

        // TrackSelectionView.TrackSelectionListener

        @Override
        public void onTrackSelectionChanged(
                boolean isDisabled, @NonNull List<DefaultTrackSelector.SelectionOverride> overrides) {
            // Keeps the fields in step with the view, so the dialog's OK handler sees the latest
            // choice without touching the view.
            this.isDisabled = isDisabled;
            this.overrides = overrides;
        }
    }

    /**
     * Non-static so it can read the enclosing dialog's trackFragments, trackTypes and resources.
     */
    public final class TrackPagerAdapter extends FragmentPagerAdapter {

        public TrackPagerAdapter(FragmentManager fragmentManager) {
            // Only the page currently visible is resumed.
            super(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return trackFragments.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return trackFragments.valueAt(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab title comes from the track type stored at the same position as the page.
            return buildTrackTypeTitle(getResources(), trackTypes.get(position));
        }
    }
}
