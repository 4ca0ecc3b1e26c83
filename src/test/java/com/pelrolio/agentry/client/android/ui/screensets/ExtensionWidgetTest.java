/*
 * Checks that a string-edit extension widget, named by the module's 'extension' entry, shows the
 * core's value in an EditText beside its label and passes typed text back to the core. The start
 * helper writes the one-set module, logs in and returns the tabbed activity, whose active screen
 * holds this widget first.
 */
package com.pelrolio.agentry.client.android.ui.screensets;

import android.widget.EditText;

import com.pelrolio.agentry.client.android.ui.screensets.widgets.Widget;
import com.sap.mobile.platform.client.openui.models.StringEditModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.pelrolio.agentry.client.android.ui.screensets.ScreenSetTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** An extension widget hosts the adapter the module names (the SDK example in examples/). */
@RunWith(RobolectricTestRunner.class)
public class ExtensionWidgetTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aStringEditAdapterShowsTheCoresValueAndItsInputReachesTheCore() throws Exception {
        TabbedScreenSetActivity activity = (TabbedScreenSetActivity) start(folder, "[{'name': 'main', 'caption': 'C',"
                + " 'screens': [{'name': 's', 'caption': 'S', 'widgets': [{'name': 'serial', 'kind': 'stringEditExtension',"
                + " 'extension': 'SerialNumberEdit', 'label': 'Serial no.', 'value': 'PX-1001', 'maxLength': 8}]}]}]");
        Widget<?> widget = activity.getActiveScreen()._widgets.get(0);
        // The widget's content view is the EditText the user types into, while the widget itself
        // is the StringEditModel the core reads.
        EditText edit = (EditText) widget.getContentView();

        assertEquals("PX-1001", edit.getText().toString());
        assertNotNull(ScreenSetTestSupport.text(widget, "Serial no."));
        edit.requestFocus();
        edit.setText("px-2002-17");
        // Typed "px-2002-17" comes back from the core as "PX-2002-": upper-cased and cut to the
        // maxLength of 8 characters.
        assertEquals("PX-2002-", ((StringEditModel) widget).getValue());
    }
}
