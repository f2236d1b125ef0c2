/*
 * Shows the app menu as a dialog with close, export, about and units buttons, and forwards each
 * choice to the hosting activity. onAttach takes the activity as both the ROI data source and the
 * MenuListener, and fails at once if either is missing. onCreateView then wires the buttons and
 * uses the data source to mark the current unit system. Export and about share one click listener
 * that tells the buttons apart by reference. The two unit toggles share another listener that
 * swaps which one is disabled before notifying the listener.
 */
package com.obronex.appinnovators.energysaver.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.obronex.appinnovators.energysaver.R;
import com.obronex.appinnovators.energysaver.data.ROISheet;
import com.obronex.appinnovators.energysaver.data.ROISheetImperial;

/**
 * A {@link AppCompatDialogFragment} to present the Menu to the user.
 */
public class MenuFragment extends AppCompatDialogFragment {


    private static final String CATEGORY_LIST_KEY = "category_list_key";

    /* Data source for checking the correct units */
    protected ROISheet.ROIDataSource mDataSource;

    private MenuFragment.MenuListener listener;

    private View exportButton;

    private View aboutButton;

    private Button imperialToggle;

    private Button metricToggle;


    /**
     * The required listener interface to interaction with the methods for
     * this {@link MenuFragment}
     */
    public interface MenuListener {

        /**
         * Call back method on presenting the export
         */
        void onPresentExport();

        /**
         * Call back method on presenting the about screen
         */
        void onPresentAbout();

        /**
         * Call back method on changing between Imperial and Metric
         */
        void onUnitsChange();
    }


    /**
     * @return a new instance of {@link MenuFragment}
     */
    public static MenuFragment newInstance() {
        return new MenuFragment();
    }

    /**
     * Both casts must succeed before any view is built, because onCreateView reads mDataSource and
     * the click listeners call listener without null checks.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof ROISheet.ROIDataSource) {
            mDataSource = (ROISheet.ROIDataSource) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement ROISheet.ROIDataSource");
        }


        if (context instanceof MenuFragment.MenuListener) {
            listener = (MenuFragment.MenuListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement MenuFragment.MenuListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The style has to be set here, before the dialog is created, for the theme to apply to
        // it.
        setStyle(STYLE_NORMAL,R.style.AppTheme_FragmentDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background lets the inflated layout draw its own background instead
        // of the default dialog frame.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        View v = inflater.inflate(R.layout.dialog_menu,container,false);


        v.findViewById(R.id.button_close_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });

        exportButton = v.findViewById(R.id.button_export);
        exportButton.setOnClickListener(buttonListener);

        aboutButton = v.findViewById(R.id.button_about);
        aboutButton.setOnClickListener(buttonListener);


        imperialToggle = (Button) v.findViewById(R.id.toggle_imperial);
        imperialToggle.setOnClickListener(unitsToggleListener);

        metricToggle = (Button) v.findViewById(R.id.toggle_metric);
        metricToggle.setOnClickListener(unitsToggleListener);
        // The button for the unit system already in use is disabled, so only the other one can be
        // tapped. An ROISheetImperial sheet counts as imperial and any other sheet as metric.
        if (mDataSource.getROIInfo() instanceof ROISheetImperial) {
            imperialToggle.setEnabled(false);
            metricToggle.setEnabled(true);
        } else {
            metricToggle.setEnabled(false);
            imperialToggle.setEnabled(true);
        }

        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    /**
     * This is created as a field initializer, so it exists before onCreateView attaches it. Views
     * are matched by reference against the stored export and about buttons.
     */
    View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == exportButton) {
                listener.onPresentExport();
            } else if (v == aboutButton) {
                listener.onPresentAbout();
            }
        }
    };

    View.OnClickListener unitsToggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tapped button becomes disabled and the other becomes enabled. For example, in
            // metric mode only imperial can be tapped, so tapping it disables imperial and
            // re-enables metric before onUnitsChange is called.
            imperialToggle.setEnabled((v != imperialToggle));
            metricToggle.setEnabled((v != metricToggle));
            listener.onUnitsChange();
        }
    };




}
