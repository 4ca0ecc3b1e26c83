/*
 * Exercises external-data, embedded-image and image-capture widgets built from module descriptions
 * in a temporary folder, with file() writing the files they point at. External-data tests click
 * Browse, pick an entry in the file-manager activity that starts, and hand that activity's result
 * back to the widget's screen with answer. Embedded-image tests lay the image out, tap points of
 * it, and ask the controller's interop which grid cells are selected. Image-capture tests install
 * Gallery on the application, click the action sheet button, and feed a picked file back through
 * Robolectric's receiveResult before checking the value, placeholder, toast or image.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.pelrolio.agentry.core.mvc.screensets.widgets.EmbeddedImageWidgetInterop;

import com.pelrolio.standin.host.Gallery;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static com.pelrolio.agentry.client.android.ui.screensets.WidgetTestSupport.answer;
import static com.pelrolio.agentry.client.android.ui.screensets.WidgetTestSupport.idle;
import static com.pelrolio.agentry.client.android.ui.screensets.WidgetTestSupport.show;
import static com.pelrolio.agentry.client.android.ui.screensets.WidgetTestSupport.start;
import static com.pelrolio.agentry.client.android.ui.screensets.WidgetTestSupport.started;
import static com.pelrolio.agentry.client.android.ui.screensets.WidgetTestSupport.tap;
import static com.pelrolio.agentry.client.android.ui.screensets.WidgetTestSupport.text;
import static com.pelrolio.agentry.client.android.ui.screensets.widgets.TextWidgetsTest.validation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** External data fields (files picked in the file manager), embedded images, image capture. */
@RunWith(RobolectricTestRunner.class)
public class FileWidgetsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes content as UTF-8 under the temporary folder, creating parent folders so names such as
     * "docs/notes.txt" work. Returns the file's path, which is the form the widgets show and the
     * asserts compare against.
     */
    private String file(String name, String content) throws Exception {
        File file = new File(folder.getRoot(), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes("UTF-8"));
        return file.getPath();
    }

    /** Opens the file manager with the Browse button, picks the named entry of its list, and returns it. */
    private static Activity browse(ExternalDataWidget widget, String entry) {
        widget.findViewById(com.pelrolio.agentry.client.android.R.id.external_data_browse).performClick();
        // started() gives the activity the Browse click launched, and the entry is found there by
        // its visible text.
        Activity files = started();
        text(files.getWindow().getDecorView(), entry).performClick();
        idle();
        return files;
    }

    @Test
    public void anExternalDataFieldTakesTheFilePickedInTheFileManager() throws Exception {
        // Both files sit in docs, so the file manager lists them together, and 'types' accepts
        // both .pdf and .txt.
        String notes = file("docs/notes.txt", "Call first");
        String report = file("docs/report.pdf", "%PDF");
        ExternalDataWidget data = (ExternalDataWidget) start(folder, "[{'name': 'doc', 'kind': 'externalData',"
                + " 'label': 'Document', 'browse': 'Browse', 'value': '" + notes + "', 'types': ['.pdf', '.txt']}]").get(0);
        assertEquals(notes, data._pathDisplay.getText().toString());

        // answer passes the file manager's result back to the screen that owns the widget. Only
        // after that do the controller and the path display both hold the report's path.
        answer((Activity) data.getContext(), browse(data, "report.pdf"));
        assertEquals(report, data._modelController.valueAsStringForDisplay());
        assertEquals(report, data._pathDisplay.getText().toString());
    }

    @Test
    public void aCancelledOrRefusedPickKeepsTheFileAndAReadOnlyFieldHasNoBrowseButton() throws Exception {
        String notes = file("docs/notes.txt", "Call first");
        // photo.png is written so that the manager lists a file whose type is outside 'types'.
        file("docs/photo.png", "PNG");
        List<Widget<?>> widgets = start(folder, "["
                + "{'name': 'doc', 'kind': 'externalData', 'label': 'Document', 'browse': 'Browse', 'value': '" + notes + "',"
                + " 'types': ['.pdf', '.txt']},"
                + "{'name': 'old', 'kind': 'externalData', 'label': 'Old', 'browse': 'Browse', 'value': '" + notes + "', 'readOnly': true}]");
        ExternalDataWidget data = (ExternalDataWidget) widgets.get(0);

        data.findViewById(com.pelrolio.agentry.client.android.R.id.external_data_browse).performClick();
        Activity files = started();
        // Back leaves the file manager without a pick, and answering with that result keeps
        // notes.txt.
        files.onBackPressed();
        answer((Activity) data.getContext(), files);
        assertEquals(notes, data._modelController.valueAsStringForDisplay());

        // A .png pick is refused: the value stays notes.txt, and the validation text lists the
        // allowed types.
        answer((Activity) data.getContext(), browse(data, "photo.png"));
        assertEquals(notes, data._modelController.valueAsStringForDisplay());
        assertEquals("Pick a file of the types .pdf, .txt.", validation(data));

        // A read-only field hides its Browse button entirely rather than just disabling it.
        assertEquals(View.GONE, widgets.get(1).findViewById(com.pelrolio.agentry.client.android.R.id.external_data_browse)
                .getVisibility());
    }

    @Test
    public void anEmbeddedImageTellsTheCoreWhichCellWasTapped() throws Exception {
        // 'grid' [2, 2] divides the image into two by two cells, and 'selected' starts with cell
        // (0, 0).
        Files.copy(java.nio.file.Paths.get("stubs/core/images/module-blue.png"), new File(folder.getRoot(), "plan.png").toPath());
        EmbeddedImageWidget plan = (EmbeddedImageWidget) start(folder, "[{'name': 'plan', 'kind': 'embeddedImage',"
                + " 'label': 'Plan', 'image': 'plan.png', 'grid': [2, 2], 'selected': [[0, 0]], 'height': 120}]").get(0);
        View image = plan.getContentView();

        EmbeddedImageWidgetInterop core = (EmbeddedImageWidgetInterop) plan._modelController;
        assertEquals(true, core.isImageCellSelected(0, 0));
        // show is called before the width and height are read to compute tap points.
        show(image);
        // Three quarters of the width and height lies in the lower right cell (1, 1); on a 200 by
        // 120 view that is (150, 90). Selecting that cell deselects (0, 0).
        tap(image, image.getWidth() * 3 / 4f, image.getHeight() * 3 / 4f);
        assertEquals(true, core.isImageCellSelected(1, 1));
        assertEquals(false, core.isImageCellSelected(0, 0));
    }

    @Test
    public void aTapBesideTheEmbeddedImageSelectsNoCell() throws Exception {
        Files.copy(java.nio.file.Paths.get("stubs/core/images/module-blue.png"), new File(folder.getRoot(), "plan.png").toPath());
        EmbeddedImageWidget plan = (EmbeddedImageWidget) start(folder, "[{'name': 'plan', 'kind': 'embeddedImage',"
                + " 'label': 'Plan', 'image': 'plan.png', 'grid': [2, 2], 'selected': [[0, 0]], 'height': 120}]").get(0);
        View image = plan.getContentView();
        EmbeddedImageWidgetInterop core = (EmbeddedImageWidgetInterop) plan._modelController;

        show(image);
        // A tap two pixels from the left edge selects no cell, so (0, 0) stays selected.
        tap(image, 2, image.getHeight() / 2f);
        assertEquals(true, core.isImageCellSelected(0, 0));

        // the core's image goes missing: a tap on the image then sends no cell
        Files.delete(new File(folder.getRoot(), "plan.png").toPath());
        // imageChanged is called after the file is deleted. The same lower-right tap that selected
        // (1, 1) in the previous test now leaves the selection as it was.
        core.imageChanged();
        tap(image, image.getWidth() * 3 / 4f, image.getHeight() * 3 / 4f);
        assertEquals(true, core.isImageCellSelected(0, 0));
        assertEquals(false, core.isImageCellSelected(1, 1));
    }

    @Test
    public void anEmbeddedImageWhoseDataCannotBeDecodedShowsNoImage() throws Exception {
        // As on a phone, data that is no picture decodes to null (Robolectric's legacy decoder makes up 100x100).
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // With invalid data refused, the text file named bad.png cannot be decoded.
        file("bad.png", "not a picture");
        EmbeddedImageWidget plan = (EmbeddedImageWidget) start(folder, "[{'name': 'plan', 'kind': 'embeddedImage',"
                + " 'label': 'Plan', 'image': 'bad.png', 'grid': [2, 2], 'height': 120}]").get(0);
        ImageView image = (ImageView) plan.getContentView();
        show(image);
        // The view still holds a drawable, but its intrinsic size is 0 by 0.
        assertEquals(0, image.getDrawable().getIntrinsicWidth());
        assertEquals(0, image.getDrawable().getIntrinsicHeight());
    }

    @Test
    public void anImageCaptureFieldTakesAPictureFromThePhonesGallery() throws Exception {
        // Gallery is installed on the application before the widget is built and its button
        // clicked.
        Gallery.install(RuntimeEnvironment.getApplication());
        Files.copy(java.nio.file.Paths.get("stubs/core/images/module-blue.png"), new File(folder.getRoot(), "photo.png").toPath());
        ImageCaptureWidget photo = (ImageCaptureWidget) start(folder, "[{'name': 'photo', 'kind': 'imageCapture',"
                + " 'label': 'Photo', 'capture': 'file', 'placeholder': 'No photo yet', 'height': 150}]").get(0);
        // With no value yet, the 'placeholder' text is shown.
        assertEquals("No photo yet", photo.getImageCapturePlaceHolderTextView().getText().toString());

        photo.findViewById(com.pelrolio.agentry.client.android.R.id.image_capture_action_sheet).performClick();
        Activity screen = (Activity) photo.getContext();
        // The action sheet click starts an activity for a result, and Gallery.asks checks that the
        // intent is the gallery request.
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertTrue(Gallery.asks(asked));
        // RESULT_OK with photo.png as the pick goes straight back to the widget's screen.
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, Gallery.pick(new File(folder.getRoot(), "photo.png")));
        idle();
        // no idle timeout is set: the gallery's chooser is still the last screen started, no re-login screen
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getAction());

        // The value becomes the picked file's path, the placeholder is hidden, and the image view
        // gets a drawable.
        String path = new File(folder.getRoot(), "photo.png").getPath();
        assertEquals(path, photo._modelController.valueAsStringForDisplay());
        assertEquals(View.GONE, photo.getImageCapturePlaceHolderTextView().getVisibility());
        assertNotNull(photo._image.getDrawable());
    }

    @Test
    public void aPictureTheCoreCannotTakeLeavesTheFieldEmptyAndFieldsAllowingNeitherWayHaveNoButton() throws Exception {
        Gallery.install(RuntimeEnvironment.getApplication());
        // A file holding only "BM" under a .bmp name is picked, and the widget does not take it.
        String scan = file("scan.bmp", "BM");
        List<Widget<?>> widgets = start(folder, "["
                + "{'name': 'photo', 'kind': 'imageCapture', 'label': 'Photo', 'capture': 'file', 'loadFailed': 'No picture',"
                + " 'height': 150},"
                + "{'name': 'none', 'kind': 'imageCapture', 'label': 'None', 'capture': 'neither', 'height': 150}]");
        ImageCaptureWidget photo = (ImageCaptureWidget) widgets.get(0);

        photo.findViewById(com.pelrolio.agentry.client.android.R.id.image_capture_action_sheet).performClick();
        Activity screen = (Activity) photo.getContext();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                Gallery.pick(new File(scan)));
        idle();
        // The value stays empty, and the 'loadFailed' text appears as a toast.
        assertEquals("", photo._modelController.valueAsStringForDisplay());
        assertEquals("No picture", ShadowToast.getTextOfLatestToast());

        // 'capture': 'neither' hides the action sheet button.
        assertEquals(View.GONE, widgets.get(1).findViewById(com.pelrolio.agentry.client.android.R.id.image_capture_action_sheet)
                .getVisibility());
    }
}
