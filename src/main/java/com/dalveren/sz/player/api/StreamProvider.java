/*
 * Enumerates the five stream providers the player API can name.
 */
package com.dalveren.sz.player.api;

public enum StreamProvider {
  TX,
  SHOPEE,
  AGORA,
  MMCRTC,
  MMC
}
