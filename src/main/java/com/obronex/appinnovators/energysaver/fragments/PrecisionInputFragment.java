package com.obronex.appinnovators.energysaver.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.obronex.appinnovators.energysaver.R;
import com.obronex.appinnovators.energysaver.data.ROISheet;

/**
 * A {@link DialogFragment} for entering a precise numeric value of a baseline or chiller
 * attribute.
 */
public class PrecisionInputFragment extends DialogFragment {
    /* Argument key of the dialog title resource id */
    private static final String PRECISION_DIALOG_TITLE_KEY = "precision_dialog_title_key";

    /* Argument key of the type of value that is being represented in this fragment */
    private static final String PRECISION_DIALOG_VALTYPE_KEY = "precision_dialog_valtype_key";

    /* Argument key of the chiller index */
    private static final String PRECISION_DIALOG_INDEX_KEY = "precision_dialog_index_key";

    private static final String PRECISION_DIALOG_VALUE_KEY = "precision_dialog_value_key";


    /* Call back required for the proper response to input */
    private InfoFragment.OnInfoFragmentValueUpdateListener mListener;
    private ROISheet.ROIDataSource mDataSource;

    /**
     * @param titleResId string resource id of the dialog title
     * @param valueType type of the value to be changed
     * @param index index of the chiller the value belongs to
     * @return  new instance of {@link PrecisionInputFragment} corresponding to the given title, the type of
     * value that is going to be changed, and the chiller that it belongs to
     */
    public static PrecisionInputFragment newInstance(int titleResId, InfoFragment.VALUE_TYPE valueType, int index) {
        // The value type is stored as Serializable, so the dialog can rebuild itself from its
        // arguments after recreation.
        PrecisionInputFragment fragment = new PrecisionInputFragment();
        Bundle args = new Bundle();
        args.putInt(PRECISION_DIALOG_TITLE_KEY, titleResId);
        args.putSerializable(PRECISION_DIALOG_VALTYPE_KEY, valueType);
        args.putInt(PRECISION_DIALOG_INDEX_KEY, index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If either cast fails, a new exception is thrown whose message names both interfaces.
        try {
            mListener = (InfoFragment.OnInfoFragmentValueUpdateListener) context;
            mDataSource = (ROISheet.ROIDataSource) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnInfoFragmentValueUpdateListener and ROIDataSource");
        }
    }
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // With a null root, the layout's root layout_ attributes are ignored, and the AlertDialog
        // supplies the parent.
        View inputView = inflater.inflate(R.layout.precision_input, null);
        final TextView rangeLabel = (TextView) inputView.findViewById(R.id.range_label);
        final EditText field = (EditText) inputView.findViewById(R.id.precise_value);

        /* Set field content appropriate for the type of data that will be entered. */
        switch ((InfoFragment.VALUE_TYPE)getArguments().getSerializable(PRECISION_DIALOG_VALTYPE_KEY)) {
            // SIZE, HOURS and RATE show baseline values and ignore the chiller index. IPLV and
            // COST show the chiller at that index.
            case SIZE:
                field.setInputType(InputType.TYPE_CLASS_NUMBER);
                field.setText(String.valueOf(mDataSource.getROIInfo().getBaseline().getSize()));
                rangeLabel.setText("0 - " + mDataSource.getROIInfo().getBaselineSizeMax());
                break;
            case HOURS:
                field.setInputType(InputType.TYPE_CLASS_NUMBER);
                field.setText(String.valueOf(mDataSource.getROIInfo().getBaseline().getHours()));
                rangeLabel.setText("0 - " + mDataSource.getROIInfo().getBaselineHoursMax());
                break;
            case RATE:
                field.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL );
                field.setText(String.valueOf(mDataSource.getROIInfo().getBaseline().getRate()));
                // The stored maximum is divided by 100 for display. For example, 1500 reads "0 -
                // 15.0".
                rangeLabel.setText("0 - " + mDataSource.getROIInfo().getBaselineRateMax() / 100f);
                break;
            case IPLV:
                field.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL );
                field.setText(String.valueOf(mDataSource.getROIInfo().getChillers().get(getArguments().getInt(PRECISION_DIALOG_INDEX_KEY)).getIPLV()));
                // Both bounds are divided by 100. For example, 250 and 700 read "2.5 - 7.0".
                rangeLabel.setText(mDataSource.getROIInfo().getChillerIplvMin() / 100f + " - " + mDataSource.getROIInfo().getChillerIplvMax() / 100f);
                break;
            case COST:
                field.setInputType(InputType.TYPE_CLASS_NUMBER);
                field.setText(String.valueOf(mDataSource.getROIInfo().getChillers().get(getArguments().getInt(PRECISION_DIALOG_INDEX_KEY)).getCost()));
                rangeLabel.setText(mDataSource.getROIInfo().getChillerCostMin() + " - " + mDataSource.getROIInfo().getChillerCostMax());
                break;
        }

        // Places the cursor after the prefilled value so typing continues from the end.
        field.setSelection(field.getText().length());
        builder.setView(inputView)
                .setTitle(getArguments().getInt(PRECISION_DIALOG_TITLE_KEY))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The listener receives the raw text, which may be empty. The range label
                        // is only displayed, not checked here.
                        mListener.onValueUpdate( (InfoFragment.VALUE_TYPE)getArguments()
                                .getSerializable(PRECISION_DIALOG_VALTYPE_KEY),
                                getArguments().getInt(PRECISION_DIALOG_INDEX_KEY),
                                field.getText().toString());


                        getDialog().dismiss();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        getDialog().cancel();
                    }
                });
        Dialog dialog = builder.create();
        // Opens the soft keyboard as soon as the dialog appears.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return dialog;
    }
}
