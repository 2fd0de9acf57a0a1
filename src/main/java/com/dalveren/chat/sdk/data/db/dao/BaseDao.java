package com.dalveren.chat.sdk.data.db.dao;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public abstract class BaseDao<D, T> {

  /**
   * Subclasses supply the ORMLite DAO. Creating it can throw SQLException, so callers must handle
   * that.
   */
  public abstract Dao<D, T> getDao() throws SQLException;

  /** The row with this generated id, or null. */
  public D queryForId(T id) throws SQLException {
    return getDao().queryForId(id);
  }

}
