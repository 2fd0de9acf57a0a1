/*
 * Copies, deletes and renames files and directory trees with java.io.File, and reports success as
 * a boolean instead of throwing. copyDirectory empties the destination, then walks the source: it
 * hands each file to copyFile and recurses into each subdirectory. copyFile opens the source and
 * passes the stream to writeStreamToFile, which closes it. Deletion goes depth first, because
 * File.delete only removes empty directories.
 */
package com.dalveren.luban.common.utils.file;

import text.AppHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

public final class FileOperations {

  public static final int MODE_DEFAULT;

  public static boolean copyDirectory(File src, File dest, NoopFileCallback fileCallback) {
    if (dest == null) {
      return false;
    }

    String srcDirStr = src.getPath() + File.separator;
    String destDirStr = AppHelper.appendFilePath(dest, new StringBuilder(), File.separator);
    // With src /a, this refuses any destination whose path string contains /a/, such as a folder
    // inside /a, so the copy never walks into its own output.
    if (destDirStr.contains(srcDirStr)) {
      return false;
    }

    if (src.exists() && src.isDirectory()) {

      boolean needDelete = true;

      // An existing destination directory is emptied but kept. An existing destination that is not
      // a directory makes the copy fail.
      if (dest.exists()) {
        if (dest.exists() && dest.isDirectory()) {
          File[] files = dest.listFiles();

          if (!(files == null || files.length == 0)) {  //清空目标目录内容，保留目录本身

            // Stops at the first entry that cannot be removed and leaves the rest in place.
            // needDelete then becomes false, so the copy returns false.
            for (File item : files) {
              if (item.isFile()) {
                if (!item.delete()) {
                  needDelete = false;
                  break;
                }
              } else if (item.isDirectory()) {
                if (!deleteDirectory(item)) {
                  needDelete = false;
                  break;
                }
              }
            }

          }
        } else {
          needDelete = false;
        }
      }

      if (needDelete) {
        // If dest exists here, it is a directory that was just emptied. Otherwise it is created
        // together with any missing parents.
        if (((dest.exists() ? dest.isDirectory() : dest.mkdirs()) ? 1 : 0) != 0) {  //创建目标目录
          File[] files = src.listFiles();

          for (File childSrc : files) {
            // Each child gets the same name under destDirStr, so the destination tree mirrors the
            // source names.
            File childDest = new File(destDirStr + childSrc.getName());

            if (childSrc.isFile()) {
              // The first child that fails aborts with false, leaving a partial copy in dest.
              if (!copyFile(childSrc, childDest, fileCallback)) { //复制文件
                return false;
              }
            } else if (childSrc.isDirectory()) {
              if (!copyDirectory(childSrc, childDest, fileCallback)) { //复制目录
                return false;
              }
            }
          }
        } else {
          return false;
        }
      } else {
        return false;
      }

      return true;
    }

    return false;
  }

  public static boolean copyFile(File src, File dest, FileCallback fileCallback) {
    // Copying a file onto itself is refused, because the delete below would otherwise remove the
    // source.
    if (src.equals(dest)) {
      return false;
    }
    if (!src.exists() || !src.isFile()) {
      return false;
    }
    if (dest.exists()) {
      // The callback runs only when an existing destination is about to be replaced, and it runs
      // before the delete.
      fileCallback.onCompleted();

      if (!dest.delete()) {
        return false;
      }
    }

    File parent = dest.getParentFile();
    // Creates missing parent directories. A dest with no parent, or a parent that is a plain file,
    // gives false.
    if (parent == null || !(parent.exists() ? parent.isDirectory() : parent.mkdirs())) {
      return false;
    }

    try {
      InputStream stream = new FileInputStream(src);  //调用源文件流

      // writeStreamToFile closes the stream on every path, so it is not closed here.
      return writeStreamToFile(stream, dest);//写入目标文件
    } catch (FileNotFoundException e) {
      return false;
    }
  }

  /**
   * Copies src into dest in 8192-byte chunks and overwrites dest. It closes both streams whatever
   * happens, and returns false on any I/O error, which can leave a partial dest.
   */
  public static boolean writeStreamToFile(InputStream src, File dest) {
    OutputStream os = null;
    try {
      os = new BufferedOutputStream(new FileOutputStream(dest));

      byte[] data = new byte[8192];
      int length;
      while ((length = src.read(data, 0, 8192)) != -1) {
        os.write(data, 0, length);
      }
      // Flushing here lets a failed write of buffered bytes surface as false. Errors from close in
      // the finally block are ignored.
      os.flush();

      return true;
    } catch (IOException e) {
    } finally {
      try {
        src.close();
      } catch (IOException ignored) {
      }

      if (os != null) {
        try {
          os.close();
        } catch (IOException ignored) {
        }
      }
    }

    return false;
  }

  public static boolean  deleteFile(File file) {
    // True when the file is absent, or is a plain file that was deleted. A directory gives false,
    // so deleteDirectory is needed for those.
    return file != null && (!file.exists() || (file.isFile() && file.delete()));
  }

  public static boolean  deleteDirectory(File file) {
    boolean isOk = true;
    if (file == null) {
      isOk = false;
    } else if (!file.exists()) {
      // 不存在视为已删除
    }
    else if (file.isDirectory()) {
      // Children are removed first because only an empty directory can be deleted. The first
      // failure stops the walk and returns false, leaving the remaining entries.
      File[] files = file.listFiles();
      if (!(files == null || files.length == 0)) {
        for (File item : files) {
          if (item.isFile()) {
            if (!item.delete()) {
              isOk = false;
              break;
            }
          } else if (item.isDirectory()) {
            if (!deleteDirectory(item)) {
              isOk = false;
              break;
            }
          }
        }
      }

      if (isOk){
        // Once all children are gone, the result depends only on whether the directory itself was
        // deleted.
        return file.delete();
      }
    }
    else {
      // A path that exists but is not a directory gives false and is not deleted.
      isOk = false;
    }

    return isOk;
  }

  public static boolean deleteFileOrDir(File file) {
    if (file == null) {
      return false;
    }

    // A missing path is not a directory, so it goes to deleteFile, which returns true for it.
    if (file.isDirectory()) {
      return deleteDirectory(file);
    } else {
      return deleteFile(file);
    }
  }

  public static void renameFile(File file, String newName) {
    if (!file.exists()) {
      return;
    }

    // 新名称为 null 或全为空白字符时不处理
    boolean isBlank = true;
    if (newName != null) {
      for (int i = 0; i < newName.length(); i++) {
        if (!Character.isWhitespace(newName.charAt(i))) {
          isBlank = false;
          break;
        }
      }
    }
    // A null, empty or all-whitespace name leaves the file untouched. Past this point newName is
    // not null.
    if (isBlank) {
      return;
    }

    if (newName.equals(file.getName())) {
      return;
    }

    StringBuilder sb = new StringBuilder();
    sb.append(file.getParent());
    sb.append(File.separator);
    sb.append(newName);

    // The new path keeps the old parent directory and changes only the final name.
    File newFile = new File(sb.toString());
    // An existing file with the new name is never overwritten, so the rename is skipped in that
    // case.
    if (!newFile.exists()) {
      file.renameTo(newFile);
    }
  }

  /**
   * copyFile tells this callback just before it deletes an existing destination file.
   */
  public interface FileCallback {

    void onCompleted();
  }

  static {
    MODE_DEFAULT = 0;
    System.getProperty("line.separator");
    new Random();
  }

}
