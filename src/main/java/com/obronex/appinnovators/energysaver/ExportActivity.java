/*
 * Shows a read-only copy of an ROI sheet passed in through the intent, and saves its graph,
 * results and emissions sections as one PNG picture. onCreate reads the sheet and then setupLines
 * builds one graph line per chiller. The graph view and info fragments fetch the lines and data
 * back through the data-source methods. The save button checks for write-storage permission and
 * asks for it when it is missing, and onRequestPermissionsResult carries on with the save once it
 * is granted. saveAsImage takes snapshots of the three views on the main thread and hands them to
 * a background task, which stacks them, writes the file and reports the result with a toast.
 */
package com.obronex.appinnovators.energysaver;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.obronex.appinnovators.energysaver.data.Baseline;
import com.obronex.appinnovators.energysaver.data.Chiller;
import com.obronex.appinnovators.energysaver.data.ROISheet;
import com.obronex.appinnovators.energysaver.fragments.BaselineInfoFragment;
import com.obronex.appinnovators.energysaver.fragments.ChillerInfoFragment;
import com.obronex.appinnovators.energysaver.ui.ChillerGraphLine;
import com.obronex.appinnovators.energysaver.ui.ChillerGraphView;
import com.obronex.appinnovators.energysaver.utils.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExportActivity extends AppCompatActivity implements ChillerInfoFragment.ChillerInfoFragmentDataSource, BaselineInfoFragment.BaselineInfoFragmentDataSource, ChillerGraphView.ChillerGraphViewDataSource, ROISheet.ROIDataSource, View.OnClickListener {

    /**
     * Intent extra key under which the caller puts the Parcelable ROISheet.
     */
    public static final String EXPORT_ROI_PARAM = "export_roi_param";

    /**
     * Set once in onCreate and returned unchanged by every data-source method.
     */
    private ROISheet mROIData;
    private View exportWrapper;
    private View exportGraph;
    private View exportResults;
    private View exportEmissions;

    /**
     * One line per chiller, in the same order as the sheet's chillers, built by setupLines.
     */
    protected List<ChillerGraphLine> graphLines;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lay the content out behind the system bars
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        setContentView(R.layout.activity_export);

        // Must come before setupLines, which reads the chillers from this sheet.
        mROIData = getIntent().getParcelableExtra(EXPORT_ROI_PARAM);

        findViewById(R.id.button_close).setOnClickListener(this);
        findViewById(R.id.button_save).setOnClickListener(this);

        exportWrapper = findViewById(R.id.export_wrapper);
        exportGraph = findViewById(R.id.export_graph_wrapper);
        exportResults = findViewById(R.id.export_results_wrapper);
        exportEmissions = findViewById(R.id.export_emissions_wrapper);

        setupLines();
    }

    public void setupLines() {
        Paint aLine = new Paint(Paint.ANTI_ALIAS_FLAG);
        aLine.setColor(ContextCompat.getColor(this, R.color.graph_line_a));
        aLine.setStrokeCap(Paint.Cap.ROUND);
        aLine.setStyle(Paint.Style.FILL);

        Paint bLine = new Paint(Paint.ANTI_ALIAS_FLAG);
        bLine.setColor(ContextCompat.getColor(this, R.color.graph_line_b));
        bLine.setStrokeCap(Paint.Cap.ROUND);
        bLine.setStyle(Paint.Style.FILL);

        List<Paint> paints = new ArrayList<>();
        paints.add(aLine);
        paints.add(bLine);

        graphLines = new ArrayList<>();

        // Line i takes chiller i's name, capital cost and annual operating cost, the constant 10L,
        // and the paint at index i, so the first chiller is drawn in graph_line_a's color and the
        // second in graph_line_b's.
        for (int i = 0; i < mROIData.getChillers().size(); i++) {
            String lineTitle = mROIData.getChillers().get(i).getName();
            graphLines.add(new ChillerGraphLine(lineTitle, mROIData.getChillerCapex(i), mROIData.getChillerAnnualOperatingCost(i), 10L, paints.get(i)));
        }
    }

    @Override
    public Chiller getChillerInfo(int index) {
        return mROIData.getChillers().get(index);
    }

    @Override
    public Baseline getBaselineInfo() {
        return mROIData.getBaseline();
    }

    @Override
    public List<ChillerGraphLine> getLineData() {
        return graphLines;
    }

    @Override
    public ROISheet getROIInfo() {
        return mROIData;
    }

    private void requestWriteExternalPermission() {
        // The answer arrives in onRequestPermissionsResult under this same request code.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Constants.PERMISSIONS_WRITE_EXTERNAL_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case Constants.PERMISSIONS_WRITE_EXTERNAL_REQUEST: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    try {
                        // Carries on with the save that onClick could not start without
                        // permission.
                        saveAsImage();
                    } catch (SecurityException e) {
                        Log.e("Acme.EnergySaver", "Does not have permission to write to external storage", e);
                    }
                } else {
                    // permission denied, tell the user the image cannot be saved

                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    };

                    // The button's listener is empty, so the dialog only dismisses and no save is
                    // attempted.
                    new AlertDialog.Builder(this)
                            .setTitle("Save as image")
                            .setMessage(R.string.no_write_external_permission)
                            .setNegativeButton(R.string.ok, listener)
                            .show();
                }
                return;
            }
        }
    }

    /**
     * Each view's drawing cache is switched on only long enough to copy it into an immutable
     * ARGB_8888 bitmap. The copy keeps the pixels after the cache is released again.
     */
    protected void saveAsImage() {

        exportGraph.setDrawingCacheEnabled(true);
        Bitmap graph = exportGraph.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
        exportGraph.setDrawingCacheEnabled(false);

        exportResults.setDrawingCacheEnabled(true);
        Bitmap results = exportResults.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
        exportResults.setDrawingCacheEnabled(false);

        exportEmissions.setDrawingCacheEnabled(true);
        Bitmap emissions = exportEmissions.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
        exportEmissions.setDrawingCacheEnabled(false);

        // Bitmaps are passed in the order graph, results, emissions, which doInBackground relies
        // on when it reads params[0] to params[2].
        new ExportAsImageTask().execute(graph, results, emissions);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_close:
                finish();
                break;
            case R.id.button_save:
                // Saves at once when write access is already granted; otherwise the save waits for
                // the permission answer.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    saveAsImage();
                } else {
                    requestWriteExternalPermission();
                }
                break;
        }
    }

    /**
     * Builds the image and writes the file off the main thread. Toasts are posted back with
     * runOnUiThread because doInBackground must not touch views.
     */
    private class ExportAsImageTask extends AsyncTask<Bitmap, Void, Void> {

        @Override
        protected Void doInBackground(Bitmap... params) {

            Bitmap graph = params[0];
            Bitmap results = params[1];
            Bitmap emissions = params[2];

            // The image is as wide as the graph and as tall as all three parts together. For
            // example, parts 600, 400 and 200 pixels high give a 1200-pixel image, with results
            // drawn at y 600 and emissions at y 1000.
            Bitmap combined = Bitmap.createBitmap(graph.getWidth(), graph.getHeight() + results.getHeight() + emissions.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(combined);

            canvas.drawBitmap(graph, 0, 0, null);
            canvas.drawBitmap(results, 0, graph.getHeight(), null);
            canvas.drawBitmap(emissions, 0, graph.getHeight() + results.getHeight(), null);

            File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            FileOutputStream out = null;

            try {

                // The name comes from Date.toString with spaces and colons replaced by hyphens. It
                // includes seconds, so saves made in different seconds get different files in the
                // public Pictures folder.
                File filePath = new File(path, "EnergySaverExport-" + new Date().toString().replace(" ", "-").replace(":", "-") + ".png");
                // Creates the Pictures folder if it does not exist, before the stream is opened.
                path.mkdirs();
                out = new FileOutputStream(filePath);

                // PNG is lossless, so the quality argument 100 does not change the output.
                combined.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();

                // tell android media scanner to recognize the new save photo
                MediaScannerConnection.scanFile(ExportActivity.this, new String[]{filePath.getAbsolutePath()}, null, null);

                ExportActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Saved as an image", Toast.LENGTH_LONG).show();
                    }
                });

            } catch (Exception e) {
                // A failure is logged, and the user is told that nothing was saved.
                e.printStackTrace();
                ExportActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Could not save the image", Toast.LENGTH_LONG).show();
                    }
                });
            } finally {
                // Closes the stream when an exception stopped the try block before its own close.
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

    }

}
