// Stand-in for the OpenIntents file manager's FileManagerActivity (outside code that no registry
// serves), for its PICK_FILE action: lists a folder (the intent's file:// data, or its folder, else
// external storage), folders first; ".." goes up, a folder is entered, and a file is picked:
// RESULT_OK with the file's file:// URI as data.
package org.openintents.filemanager;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class FileManagerActivity extends ListActivity {
    private File _folder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File start = null;
        Uri data = getIntent().getData();
        if (data != null && "file".equals(data.getScheme()) && data.getPath() != null) {
            File file = new File(data.getPath());
            start = file.isDirectory() ? file : file.getParentFile();
        }
        if (start == null || !start.isDirectory()) {
            start = Environment.getExternalStorageDirectory();
        }
        showFolder(start);
    }

    void showFolder(File folder) {
        _folder = folder;
        setTitle(folder.getPath());
        final List<File> entries = new ArrayList<File>();
        if (folder.getParentFile() != null) {
            entries.add(folder.getParentFile());
        }
        File[] files = folder.listFiles();
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    if (a.isDirectory() != b.isDirectory()) {
                        return a.isDirectory() ? -1 : 1;
                    }
                    return a.getName().compareToIgnoreCase(b.getName());
                }
            });
            entries.addAll(Arrays.asList(files));
        }
        setListAdapter(new ArrayAdapter<File>(this, android.R.layout.simple_list_item_1, entries) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                final File file = getItem(position);
                boolean up = file.equals(_folder.getParentFile());
                view.setText(up ? ".." : file.isDirectory() ? file.getName() + "/" : file.getName());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        open(file);
                    }
                });
                return view;
            }
        });
    }

    void open(File file) {
        if (file.isDirectory()) {
            showFolder(file);
        } else {
            // A tap on a file returns it at once, and the intent's title and button-text extras
            // are ignored; the OpenIntents file manager reads those extras for PICK_FILE and has
            // the user confirm the chosen file with a button.
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            finish();
        }
    }
}
