/*
 * Keeps at most maxSize FileClient connections and reuses an idle one for the same host and port.
 * findOrCreate first looks for a client whose connection matches and whose listener is null.
 * Failing that, it prunes idle clients and creates a new client if there is room, and otherwise
 * returns null.
 */
package com.renvemex.network.file.client;

import com.renvemex.network.tcp.Connection2;

import java.util.ArrayList;

public final class FileTaskPool {

  public int maxSize = 6;
  public ArrayList tasks = new ArrayList(6);

  public final FileClient findOrCreate(int port, String host) {
    ArrayList<FileClient> arrayList = this.tasks;
    int size = arrayList.size();
    int index = 0;
    while (index < size) {
      FileClient fileClient = arrayList.get(index);
      Connection2 connection2 = fileClient.connection;
      boolean sameServer = connection2 != null && connection2.host.equals(host) && connection2.port == port;
      // A client with a listener set is busy, so it is skipped even when its server matches.
      if (!sameServer || fileClient.listener != null) {
        index++;
      } else {
        return fileClient;
      }
    }
    pruneTasks();
    // A list that is still full means pruning found no idle client, so no connection is handed
    // out.
    if (tasks.size() >= maxSize) {
      return null;
    }
    FileClient fileClient2 = new FileClient(host, port);
    tasks.add(fileClient2);
    return fileClient2;
  }

  public final void pruneTasks() {
    ArrayList arrayList = new ArrayList();
    if (tasks.size() >= maxSize) {
      // Walks from the newest entry backward, collecting idle clients until removing them would
      // drop the count below maxSize, and never closes a busy one. With maxSize 6 and six clients,
      // the first idle client found leaves five, so the loop stops there.
      for (int size = this.tasks.size() - 1; size >= 0; size--) {
        boolean busy = ((FileClient) this.tasks.get(size)).listener != null;
        if (!busy) {
          arrayList.add(this.tasks.get(size));
        }
        if (this.tasks.size() - arrayList.size() < this.maxSize) {
          break;
        }
      }
    }
    if (!arrayList.isEmpty()) {
      for (FileClient fileClient : (ArrayList<FileClient>) arrayList) {
        fileClient.close();
      }
      arrayList.size();
      this.tasks.removeAll(arrayList);
    }
  }
}
