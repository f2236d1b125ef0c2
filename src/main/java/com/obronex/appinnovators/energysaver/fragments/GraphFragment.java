package com.obronex.appinnovators.energysaver.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obronex.appinnovators.energysaver.R;
import com.obronex.appinnovators.energysaver.data.ROISheet;
import com.obronex.appinnovators.energysaver.ui.ChillerGraphView;

/**
 * Output fragment that shows the chiller graph together with the ROI time and an arrow
 * indicating whether the yearly savings are positive or negative.
 */


public class GraphFragment extends BaseOutputFragment {
    private TextView roiCount;
    private ImageView arrowIndicator;
    private ChillerGraphView graphView;

    /* Data source for the graph view */
    private ChillerGraphView.ChillerGraphViewDataSource mGraphDataSource;

    /* Data source for ROI and baseline values */
    private ROISheet.ROIDataSource mROIDataSource;

    /* Keys for the axis configuration, read from the saved instance state or the arguments */
    private static final String ARG_SCALE_X_START =  "scale_x_start";
    private static final String ARG_SCALE_X_END = "scale_x_end";
    private static final String ARG_SCALE_Y_START = "scale_y_start";
    private static final String ARG_SCALE_Y_END = "scale_y_end";

    /* X and Y axes tick values */
    private int axisXStart;
    private int axisXEnd;
    private int axisYStart;
    private int axisYEnd;


    /**
     * Creates a new instance of the {@link GraphFragment} given the configuration for the axes.
     * @param param_title title of the fragment
     * @param scaleXStart the value of the first tick marked on the X axis
     * @param scaleYStart the value of the first tick marked on the Y axis
     * @param scaleXEnd the value of the last tick marked on the X axis
     * @param scaleYEnd the value of the last tick marked on the Y axis
     * @param page_number tab location for ordering
     * @return a GraphFragment with the given title, axis configuration and page number
     */
    public static GraphFragment newInstance(String param_title, int scaleXStart, int scaleYStart,
                                            int scaleXEnd, int scaleYEnd, int page_number) {
        // The page number goes under PageFragment's key so that PageFragment.onCreate and
        // getPageNumber find it in the same arguments.
        GraphFragment fragment              = new GraphFragment();
        Bundle args                         = new Bundle();
        args.putString(ARG_TITLE_KEY,       param_title );
        args.putInt(ARG_SCALE_X_START,      scaleXStart);
        args.putInt(ARG_SCALE_Y_START,      scaleYStart);
        args.putInt(ARG_SCALE_X_END,        scaleXEnd);
        args.putInt(ARG_SCALE_Y_END,        scaleYEnd);
        args.putInt(PageFragment.PAGE_FRAGMENT_NUMBER_KEY, page_number);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement both data source interfaces. Attaching to any other
        // context throws, so the fragment cannot live without them.
        if (context instanceof ChillerGraphView.ChillerGraphViewDataSource) {
            mGraphDataSource = (ChillerGraphView.ChillerGraphViewDataSource) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement ChillerGraphViewDataSource");
        }
        if (context instanceof ROISheet.ROIDataSource) {
            mROIDataSource = (ROISheet.ROIDataSource) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement ROIDataSource");
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes precedence over the arguments. With neither, all four axis values keep
        // their default of 0.
        if (savedInstanceState != null) {

            axisXStart  = savedInstanceState.getInt(ARG_SCALE_X_START);
            axisYStart  = savedInstanceState.getInt(ARG_SCALE_Y_START);
            axisXEnd    = savedInstanceState.getInt(ARG_SCALE_X_END);
            axisYEnd    = savedInstanceState.getInt(ARG_SCALE_Y_END);


        } else if (getArguments() != null) {
            axisXStart  = getArguments().getInt(ARG_SCALE_X_START);
            axisYStart  = getArguments().getInt(ARG_SCALE_Y_START);
            axisXEnd    = getArguments().getInt(ARG_SCALE_X_END);
            axisYEnd    = getArguments().getInt(ARG_SCALE_Y_END);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_graph, container, false);
        roiCount = (TextView) view.findViewById(R.id.roi_count);
        arrowIndicator = (ImageView)view.findViewById(R.id.arrow_indicator);
        graphView  = (ChillerGraphView) view.findViewById(R.id.graph_view);
        // This relies on onAttach having already run, which the fragment lifecycle guarantees
        // before onCreateView.
        graphView.setDataSource(mGraphDataSource);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume so that changes made while this page was off screen are shown.
        updateOutput();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only the graph data source reference is cleared here.
        mGraphDataSource = null;
    }


    @Override
    public void updateOutput() {
        // Redraw graph view and update information for Annual savings
        if (getView() != null) {
            getView().findViewById(R.id.graph_view).invalidate();
            // Both reads pass the same (0, 1) arguments, so the arrow always agrees with the ROI
            // text shown.
            roiCount.setText(mROIDataSource.getROIInfo().getROITimeString(0, 1));
            double savingsPerYear = mROIDataSource.getROIInfo().getSavingsPerYear(0, 1);
            // Positive savings show the arrow at 0 degrees and negative ones flip it by 180.
            // Exactly zero hides it with INVISIBLE, which keeps its layout space.
            if (savingsPerYear > 0.0) {
                arrowIndicator.setVisibility(View.VISIBLE);
                arrowIndicator.setRotation(0f);
            } else if (savingsPerYear < 0.0) {
                arrowIndicator.setVisibility(View.VISIBLE);
                arrowIndicator.setRotation(180f);
            } else {
                arrowIndicator.setVisibility(View.INVISIBLE);
            }
        }
    }

}
