/*
 * Shows a list of file paths in a RecyclerView. An empty or null entry renders as the add-file
 * slot, and any other entry renders as a named file row with a delete button. Taps go through
 * AddFileClickListener and DeleteFileClickListener to the adapter's listener. The constructor
 * leaves that listener null, so it must be assigned before any row is tapped.
 */
package com.dalveren.app.errorhandler.file;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beeasy.toppay.R;

import java.util.ArrayList;
import java.util.List;

public final class FileListAdapter extends RecyclerView.Adapter {

  public LayoutInflater inflater;

  /**
   * The caller's list is kept by reference, so changes made there show up once the adapter is
   * notified.
   */
  public List<String> filePaths;

  public FileActionListener listener;

  public FileListAdapter(Context context, ArrayList filePaths) {
    this.filePaths = filePaths;
    this.inflater = LayoutInflater.from(context);
  }

  @Override
  final public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    FileViewHolder fileViewHolder = (FileViewHolder) holder;
    String fileName = filePaths.get(position);
    // Every item view contains both layouts, and visibility picks one. Each bind sets both, so a
    // recycled holder never shows a stale layout.
    if (TextUtils.isEmpty(fileName)) {
      fileViewHolder.addFileLayout.setVisibility(View.VISIBLE);
      fileViewHolder.fileItemLayout.setVisibility(View.GONE);
      fileViewHolder.addFileLayout.setOnClickListener(new AddFileClickListener(FileListAdapter.this));
    } else {
      fileViewHolder.addFileLayout.setVisibility(View.GONE);
      fileViewHolder.fileItemLayout.setVisibility(View.VISIBLE);
      fileViewHolder.fileName.setText(fileName);
      // The position is fixed at bind time. Rows must be rebound after the list changes, or a
      // delete reports a position that may no longer match its path.
      fileViewHolder.deleteButton.setOnClickListener(
          new DeleteFileClickListener(FileListAdapter.this,position));
    }
  }

  @NonNull
  @Override
  final public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Every row uses the same layout, so viewType is not used.
    View view = inflater.inflate(R.layout.error_handler_file_item, parent, false);
    return new FileViewHolder(view);
  }

  @Override
  final public int getItemCount() {
    return filePaths.size();
  }

  public static final class FileViewHolder extends RecyclerView.ViewHolder {

    public TextView fileName;
    public View addFileLayout;
    public View fileItemLayout;
    public View deleteButton;

    public FileViewHolder(@NonNull View itemView) {
      super(itemView);
      fileName = itemView.findViewById(R.id.tvFileName);
      addFileLayout = itemView.findViewById(R.id.layoutAddFile);
      fileItemLayout = itemView.findViewById(R.id.layoutFileItem);
      deleteButton = itemView.findViewById(R.id.tvDeleteItem);
    }
  }

  public interface FileActionListener {
    /** A file slot was tapped: isAdd for the empty add slot, else the delete of the file at position. */
    void onFileClick(int position, boolean isAdd);
  }
}
