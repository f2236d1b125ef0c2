/*
 * Drives the main screen's menu, the Export screen and the About screen under Robolectric with
 * native graphics, starting every test from the activity that Start.launch brings up. Menu tests
 * reach the dialog through openMenu, and export tests go one step further through startExport,
 * which rebuilds the intent MainActivity started by passing it through a parcel before building
 * ExportActivity from it. Start.frame follows clicks so that queued main-looper work, layout and
 * drawing run before values or view sizes are read. The save test waits for a toast instead of
 * assuming the image exists when the click returns.
 */
package com.obronex.appinnovators.energysaver;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Parcel;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.obronex.appinnovators.energysaver.data.ROISheetMetric;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The menu and the screens it opens: Export (with Save as image) and About. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExportAndAboutTest {

    /**
     * Launched anew before each test, so a unit switch or menu state from one test never reaches
     * another.
     */
    private MainActivity main;

    @Before
    public void launch() throws Exception {
        // The cast holds only while the manifest's launcher resolves to MainActivity; otherwise
        // every test fails here in setup.
        main = (MainActivity) Start.launch();
    }

    @Test
    public void menuTogglesUnitsAndCloses() {
        // The app starts in imperial units, so the imperial toggle is disabled and the metric one
        // enabled; after the switch the two swap.
        View menu = openMenu();
        assertFalse(menu.findViewById(R.id.toggle_imperial).isEnabled());
        assertTrue(menu.findViewById(R.id.toggle_metric).isEnabled());

        menu.findViewById(R.id.toggle_metric).performClick();
        Start.frame(main);
        assertTrue(main.getROIInfo() instanceof ROISheetMetric);
        // 1048 is the default 298 TR capacity expressed in kWr.
        assertEquals(1048, main.getBaselineInfo().getSize());
        assertTrue(menu.findViewById(R.id.toggle_imperial).isEnabled());
        assertFalse(menu.findViewById(R.id.toggle_metric).isEnabled());

        // The menu is the latest dialog shown, so this checks that the close button dismisses it.
        menu.findViewById(R.id.button_close_menu).performClick();
        Start.frame(main);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void exportShowsTheHandedOverSheetAndCloses() throws Exception {
        // Switching units before exporting lets the test tell the handed-over sheet apart from the
        // imperial default an empty intent would give.
        main.findViewById(R.id.button_switch_units).performClick();
        ExportActivity export = startExport();

        assertTrue(export.getROIInfo() instanceof ROISheetMetric);
        assertEquals(1048, export.getBaselineInfo().getSize());
        assertEquals(7.03, export.getChillerInfo(0).getIPLV(), 1e-9);
        assertEquals("Chiller B", export.getChillerInfo(1).getName());
        // One line per chiller, A and B.
        assertEquals(2, export.getLineData().size());
        // Compared with the main activity's own figure rather than a literal, so it follows
        // whatever the sheet computes.
        assertEquals(main.getROIInfo().getROITimeString(0, 1), text(export, R.id.roi_count));
        // The capex is 1048 kWr × $70 per kWr = $73,360, where the imperial sheet shows 298 × $245
        // = $73,010.
        assertEquals("kWr $73,360", text(export, R.id.capacity_label) + " " + text(export, R.id.capex_a));
        assertEquals(text(main, R.id.trees_planted), text(export, R.id.trees_planted));

        // The close button must finish the activity, not just hide a view.
        export.findViewById(R.id.button_close).performClick();
        assertTrue(export.isFinishing());
    }

    /**
     * Granting the write permission first sends save down the writing path; without it save asks
     * for the permission, as the next test shows.
     */
    @Test
    public void saveWritesOneStackedImage() throws Exception {
        ExportActivity export = startExport();
        shadowOf(export.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        export.findViewById(R.id.button_save).performClick();
        // Polls at most 100 times, 50 ms apart, idling the main looper each time, so a save that
        // never ends fails after about 5 seconds instead of hanging.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(export.getMainLooper()).idle();
        }

        assertEquals("Saved as an image", ShadowToast.getTextOfLatestToast());
        // Only files named with this prefix and the png suffix count, and exactly one must be
        // there.
        File[] saved = pictures.listFiles((dir, name) -> name.startsWith("EnergySaverExport-") && name.endsWith(".png"));
        assertEquals(1, saved.length);
        // The image is as wide as the graph wrapper and as tall as the graph, results and
        // emissions wrappers added together, so the three sections are stacked one above another.
        Bitmap image = BitmapFactory.decodeByteArray(Files.readAllBytes(saved[0].toPath()), 0, (int) saved[0].length());
        View graph = export.findViewById(R.id.export_graph_wrapper);
        assertEquals(graph.getWidth(), image.getWidth());
        assertEquals(graph.getHeight() + export.findViewById(R.id.export_results_wrapper).getHeight()
                + export.findViewById(R.id.export_emissions_wrapper).getHeight(), image.getHeight());
    }

    @Test
    public void refusedPermissionShowsDialog() throws Exception {
        // Without a granted permission the save click asks for it with request code 1.
        ExportActivity export = startExport();
        export.findViewById(R.id.button_save).performClick();
        assertEquals(1, shadowOf(export).getLastRequestedPermission().requestCode);

        // The refusal is simulated by calling the result callback directly with PERMISSION_DENIED.
        export.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(export.getString(R.string.no_write_external_permission),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button only closes the dialog; the Export screen stays open.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(export.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(export.isFinishing());
    }

    /**
     * The About text must hold no leftover '<' from its markup, at least one URLSpan, and a
     * LinkMovementMethod so the links respond to taps.
     */
    @Test
    public void aboutShowsParsedTextWithLinksAndCloses() {
        openMenu().findViewById(R.id.button_about).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();

        TextView text = about.findViewById(R.id.about_text);
        assertFalse(text.getText().toString().contains("<"));
        URLSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class);
        assertTrue(links.length > 0);
        assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);

        about.findViewById(R.id.about_close_button).performClick();
        assertTrue(about.isFinishing());
    }

    /**
     * The export button on the main screen opens a dialog fragment tagged "menu_fragment"; the
     * frame lets that fragment transaction commit before it is looked up.
     */
    private View openMenu() {
        main.findViewById(R.id.button_export).performClick();
        Start.frame(main);
        DialogFragment menu = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("menu_fragment");
        assertTrue(menu.getDialog().isShowing());
        return menu.getView();
    }

    /** Starts Export from the menu, with the intent as Android hands it over: through a parcel. */
    private ExportActivity startExport() {
        // The menu's own button with the same id as the main screen's starts Export.
        openMenu().findViewById(R.id.button_export).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ExportActivity.class.getName(), started.getComponent().getClassName());
        // Writing the intent, rewinding and reading it back makes the extras unparceled as on a
        // device; the extras class loader is set so the app's Parcelable sheet classes can be
        // found when they are read.
        Parcel parcel = Parcel.obtain();
        started.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent intent = Intent.CREATOR.createFromParcel(parcel);
        intent.setExtrasClassLoader(getClass().getClassLoader());
        ExportActivity export = Robolectric.buildActivity(ExportActivity.class, intent).setup().get();
        // Lays out and draws Export so the view sizes the save test compares are set.
        Start.frame(export);
        return export;
    }

    /**
     * Reads a TextView's text by id from an activity's window.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
