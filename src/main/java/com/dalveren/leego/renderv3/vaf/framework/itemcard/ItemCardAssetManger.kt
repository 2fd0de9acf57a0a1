package com.dalveren.leego.renderv3.vaf.framework.itemcard

import android.app.Application
import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.google.android.play.core.assetpacks.d1
import com.google.gson.Gson
import com.dalveren.leego.DREConfigManager
import com.dalveren.leego.adapter.packagermanager.IDREAssetDownloader
import com.dalveren.leego.adapter.packagermanager.model.DREAsset
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.dre.base.trace.DRETrackRecord
import com.dalveren.leego.js.core.util.HMLog
import com.dalveren.leego.packagemanager.FileUtils
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.TemplateCacheManager
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A singleton, so the registries, downloader and URL getter below are shared by every caller in
 * the process.
 */
object ItemCardAssetManger : IItemCardAssetManagerForDD, IItemCardAssetManagerForDRE {

  const val TAG = "ItemCardAssetManger"

  const val CODE_UNZIP_ERROR = 4

  /**
   * Codes passed to doDownloadFailed by parseItemCardAsset; each *_CONTENT_ code is one above its
   * file counterpart and marks in-memory text that failed to parse, after which the file is parsed
   * instead.
   */
  private const val CODE_FILE_AVAILABLE_NOT_EXIST = 30
  private const val CODE_PARSE_MANIFEST_IMAGE_ERROR = 40
  private const val CODE_PARSE_MANIFEST_ERROR = 60
  private const val CODE_PARSE_CONFIG_ERROR = 70

  private const val CODE_PARSE_MANIFEST_IMAGE_CONTENT_ERROR = 41
  private const val CODE_PARSE_MANIFEST_CONTENT_ERROR = 61
  private const val CODE_PARSE_CONFIG_CONTENT_ERROR = 71

  /**
   * Reported when setAvailable fails after a successful parse; parseItemCardAsset still returns
   * true in that case.
   */
  private const val CODE_WRITE_UNZIP_SUCCESS_LOCK_ERROR = 50

  private const val CODE_UNZIP_DOWNLOAD_ZIP_ERROR = 80
  private const val CODE_PUT_PREPARED_ASSET_ERROR = 90

  /**
   * Keys that parseItemCardAsset looks up in each per-template map of
   * usageManifestMapFromTemplateByMemory.
   */
  val ASSET_CONFIG_FILE = "config.json"
  val ASSET_MANIFEST_IMAGE_FILE = "manifest-image.json"
  val ASSET_MANIFEST_FILE = "manifest.json"

  /**
   * Both are set once by init; while assetDownloader is null downLoadForDebug skips the download,
   * and while either is null downloadWithPathAsync answers onPrepared(false).
   */
  private var getItemCardDownloadUrl: IGetItemCardDownloadUrl? = null
  private var assetDownloader : IDREAssetDownloader? = null
  val gson = Gson()

  /**
   * Gets one entry per addExternalBundlesByPathOfDRE call whose ready list succeeded, pairing the
   * DREAsset with a copy of that list; no method in this object removes entries. Copy-on-write
   * lets lookups iterate while another thread appends.
   */
  val itemCardUsageOfDRE = CopyOnWriteArrayList<DREAssetItemCardUsage>()
  /**
   * Prepared DD templates; the adding methods skip a template whose templateId, templateVersion
   * and assetModulePath already match an entry, so a differing protocolVersion alone never adds a
   * second entry.
   */
  val itemCardUsageOfDD = CopyOnWriteArrayList<ItemCardAsset>()

  /**
   * When true, getPreparedItemCardOfDD only returns entries flagged isDebugAsset.
   */
  var useDebugAsset: Boolean = false

  /**
   * Sets the asset's module path from the templateId and templateVersion parameters, not the
   * asset's own fields, then starts the download; with the defaults and unZipDir "/x" the path is
   * "/x/simplified_1.0.1". This method itself neither unzips nor registers the asset.
   */
  fun downLoadForDebug(
    context: Application,
    downloadDir: String,
    unZipDir: String,
    url: String,
    templateId: String = "simplified",
    templateVersion: String = "1.0.1",
    protocolVersion: String = "1.0",
    onDownloadListener: IDREAssetDownloader.OnDownloadListener,
    asset: ItemCardAsset,
  ) {
    val savePath: String = "${unZipDir}/${templateId}_${templateVersion}"
    asset.assetModulePath = savePath
    assetDownloader?.download(url, downloadDir, getDownloadZipName(asset), "", onDownloadListener)
  }

  /**
   * Reads configPath/config.json and appends one ItemCardAsset per entry of its itemCardUsage
   * object. Returns true only when the file exists, parses, has itemCardUsage and every entry has
   * both versions; entries appended before a failure stay in itemCardList, so callers can get a
   * partly filled list with false. Example: configPath "/d" and
   * {"itemCardUsage":{"a":{"templateVersion":"2","protocolVersion":"1"}}} add asset a with module
   * path "/d/a_2".
   */
  private fun parseItemCardUsageFromConfigFile(
    configPath: String,
    itemCardList: MutableList<ItemCardAsset>,
  ): Boolean {
    val sb = StringBuilder()
    var inputStreamReader: InputStreamReader? = null

    val key = "/config.json"
    val filePath = "$configPath$key"
    val fileForLog: File? = File(filePath)
    var parseResultRet = false
    // Keeps the file's first and last characters for error messages only.
    var first = " "

    try {
      // A missing file is reported and returns false before any reader is opened.
      if (fileForLog?.exists() !== true) {
        val fileForLogException = Exception("parseItemCardUsageFromConfigFile $filePath")
        ExceptionReporter.report(fileForLogException)
        return false
      }

      val fis = FileInputStream(fileForLog)
      inputStreamReader = InputStreamReader(fis, "utf-8")
      val bufferedReader = BufferedReader(inputStreamReader)
      // Lines are joined without separators, which keeps valid JSON valid because JSON strings
      // cannot hold raw line breaks.
      do {
        val oneLine = bufferedReader.readLine() ?: break
        sb.append(oneLine)
      } while (true)

      // Set once reading has succeeded; the checks below can only lower it to false.
      parseResultRet = true
      try {
        if (sb.isNotEmpty()) {
          first = "${sb.first()} ${sb.last()}"
        }
      }catch (e: Throwable){}

      val config = JSON.parseObject(sb.toString())
      val itemCardTemplateUsage = config.getJSONObject("itemCardUsage")
      // Without an itemCardUsage object nothing is added and the whole text goes into the report.
      if (itemCardTemplateUsage == null) {
        parseResultRet = false
        val fileForLogException = Exception("parseItemCardUsageFromConfigFile $filePath sb.length ${sb.length} $first $sb")
        ExceptionReporter.report(fileForLogException)
      } else {
        for (templateId in itemCardTemplateUsage.keys) {
          val protocolVersionInfo = itemCardTemplateUsage.getJSONObject(templateId)
          // A null entry is skipped without changing the result.
          if (protocolVersionInfo != null) {
            val protocolVersion = protocolVersionInfo.getString("protocolVersion")
            val templateVersion = protocolVersionInfo.getString("templateVersion")
            // A missing version marks the result false, but the remaining entries are still read.
            if (protocolVersion != null && templateVersion != null) {
              val newItemCardTemplateInfo = ItemCardAsset(templateId, templateVersion, protocolVersion)
              newItemCardTemplateInfo.assetModulePath =
                "${configPath}/${templateId}_${templateVersion}"
              itemCardList.add(newItemCardTemplateInfo)
            } else {
              parseResultRet = false
              val fileForLogException = Exception("parseItemCardUsageFromConfigFile protocolVersion == null && templateVersion == null $protocolVersionInfo")
              ExceptionReporter.report(fileForLogException)
            }
          }
        }
      }
    } catch (e: Throwable) {
      try {
        val fileForLogInfo = "$filePath ${sb.length} $first $sb"
        val exist = fileForLog?.exists()
        val breadCrumbLogger = DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")
        breadCrumbLogger?.logInfo("parseItemCardUsageFromConfigFile $exist $fileForLogInfo $this", null)
        ExceptionReporter.report(Exception("parseItemCardUsageFromConfigFile tryCatch $exist $fileForLogInfo", e))
      } finally {
        try {
          inputStreamReader?.close()
        } catch (e: IOException) {
          printStackTrace(e)
        }
      }
      return false
    }

    // Closing the InputStreamReader also closes the FileInputStream beneath it.
    try {
      inputStreamReader?.close()
    } catch (e: IOException) {
      printStackTrace(e)
    }
    return parseResultRet
  }

  /**
   * Applies the same rules as parseItemCardUsageFromConfigFile to text already in memory; module
   * paths still start at configPath although nothing there is read.
   */
  private fun parseItemCardUsageFromConfigFileContent(
    configPath: String,
    fileContent: String,
    itemCardList: MutableList<ItemCardAsset>,
  ): Boolean {
    try {
      val config = JSON.parseObject(fileContent)
      val itemCardTemplateUsage = config.getJSONObject("itemCardUsage")
      if (itemCardTemplateUsage != null) {
        var parseResultRet = true
        for (templateId in itemCardTemplateUsage.keys) {
          val protocolVersionInfo = itemCardTemplateUsage.getJSONObject(templateId)
          if (protocolVersionInfo != null) {
            val protocolVersion = protocolVersionInfo.getString("protocolVersion")
            val templateVersion = protocolVersionInfo.getString("templateVersion")
            if (protocolVersion != null && templateVersion != null) {
              val newItemCardTemplateInfo = ItemCardAsset(templateId, templateVersion, protocolVersion)
              newItemCardTemplateInfo.assetModulePath = "${configPath}/${templateId}_${templateVersion}"
              itemCardList.add(newItemCardTemplateInfo)
            } else {
              parseResultRet = false
              val fileForLogException = Exception("parseItemCardUsageFromConfigFile protocolVersion == null && templateVersion == null $protocolVersionInfo")
              ExceptionReporter.report(fileForLogException)
            }
          }
        }
        // False if any entry lacked a version, even though every complete entry has been appended.
        return parseResultRet
      } else {
        val fileForLogException = Exception("parseItemCardUsageFromConfigFileContent configContent $fileContent ")
        ExceptionReporter.report(fileForLogException)
      }
    } catch (e: Throwable) {
      val breadCrumbLogger = DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")
      breadCrumbLogger?.logInfo("parseItemCardUsageFromConfigFileContent $fileContent", null)
      ExceptionReporter.report(Exception("parseItemCardUsageFromConfigFileContent tryCatch $fileContent", e))
    }
    return false
  }

  /**
   * Moves each asset of needParseUsageList into list unless list already holds one with the same
   * templateId, protocolVersion and templateVersion. A new asset gets its view factory, then
   * parseItemAsset runs with setAssetAvailable false; only on success is it marked
   * preparedCompleted and added. Returns false if any parse failed, while the assets that passed
   * stay in list. A repeated triple in the input is parsed again only when its first copy failed.
   */
  private fun addItemCardUsageToReadyList(
    context: Application,
    parseAssetAvailable: Boolean = false,
    needParseUsageList: List<ItemCardAsset>,
    list: MutableList<ItemCardAsset>,
    usageManifestMapFromTemplateByMemory: Map<String, Map<String, String>>?,
  ): Boolean {
    var parseResult = true
    for (itemCardAsset in needParseUsageList) {
      val templateId = itemCardAsset.templateId
      val protocolVersion = itemCardAsset.protocolVersion
      val templateVersion = itemCardAsset.templateVersion

      val filterList = list.filter {
        it.templateId == templateId && it.protocolVersion == protocolVersion && it.templateVersion == templateVersion
      }

      val checkAsset = filterList.firstOrNull()
      if (checkAsset == null) {
        // The factory is attached before parsing, so an asset that then fails still carries one.
        itemCardAsset.viewFactoryOfItemCard = ViewFactoryOfItemCard(ItemCardTemplatePathOfItemCardAsset(itemCardAsset))
        val parseResultForItemCardAsset =
          parseItemCardAsset(parseAssetAvailable, itemCardAsset, false, usageManifestMapFromTemplateByMemory)
        if (parseResultForItemCardAsset) {
          itemCardAsset.preparedCompleted = true
          list.add(itemCardAsset)
        } else {
          parseResult = false
        }
      }
    }
    return parseResult
  }

  /**
   * Unlike addItemCardUsageToReadyList it parses nothing: every asset not already in list by the
   * same triple gets a view factory and preparedCompleted, so that flag reflects only what the
   * caller did beforehand. Always returns true.
   */
  private fun addItemCardAssetToReadyList(
    context: Context,
    needParseUsageList: List<ItemCardAsset>,
    list: MutableList<ItemCardAsset>,
  ): Boolean {
    for (itemCardAsset in needParseUsageList) {
      val templateId = itemCardAsset.templateId
      val protocolVersion = itemCardAsset.protocolVersion
      val templateVersion = itemCardAsset.templateVersion

      val filterList = list.filter {
        it.templateId == templateId && it.protocolVersion == protocolVersion && it.templateVersion == templateVersion
      }

      val checkAsset = filterList.firstOrNull()

      if (checkAsset == null) {
        itemCardAsset.viewFactoryOfItemCard =
          ViewFactoryOfItemCard(ItemCardTemplatePathOfItemCardAsset(itemCardAsset))
        itemCardAsset.preparedCompleted = true
        list.add(itemCardAsset)
      }
    }
    return true
  }

  // Failures while closing the config reader are deliberately not printed.
  private fun printStackTrace(e: IOException) {
  }

  /**
   * 解压配置文件内预置在assets的zip文件。
   * */
  override fun unZipEmbeddedAssetSync(
    context: Context,
    configZipPath: String,
    configContentInAsset: String,
    savePath: String,
    usageManifestMapFromTemplateByMemory: Map<String, Map<String, String>>?,
  ): Boolean {
    try {
      // config.json is written only when it is missing or empty, so a non-empty copy from an
      // earlier run is kept and parsed as is, even if configContentInAsset differs.
      val savePath2: String = "${savePath}/config.json"

      var outStream: FileOutputStream? = null
      val copyResult = try {
        val configFile = File(savePath2)

        if (!(configFile.exists() && configFile.length() > 0)) {
          val folder = File(savePath)
          if (!folder.exists()) {
            folder.mkdirs()
          }
          if (configFile.exists()) {
            configFile.delete()
          }
          configFile.createNewFile()
          val tempOutStream = FileOutputStream(configFile)
          outStream = tempOutStream
          val content = configContentInAsset

          // toByteArray encodes as UTF-8, the charset parseItemCardUsageFromConfigFile reads with.
          tempOutStream.write(content.toByteArray())
        }
        true
      } catch (t: Throwable) {
        val fileForException = Exception("ItemCardAssetManger#unZipEmbeddedAssetSync copy config.json", t)
        ExceptionReporter.report(fileForException)
        // A partly written file would pass the non-empty check next time, so it is deleted to
        // force a rewrite.
        File(savePath2).delete()
        false
      } finally {
        outStream?.close()
      }
      if (!copyResult) return false

      val itemCardAssetList = ArrayList<ItemCardAsset>()
      // The config is read back from the copied file, so each module path starts at savePath.
      val parseResult = parseItemCardUsageFromConfigFile(savePath, itemCardAssetList)
      if (!parseResult) return false

      for (i in itemCardAssetList.indices) {
        try {
          DRETrackRecord.start("ItemCardAssetManger#unzipEmbeddedAsset")
          // Templates that are already available are neither unzipped nor parsed again.
          if (itemCardAssetList[i].isAvailable()) continue

          val savePathForTemplate = File(itemCardAssetList[i].getModulePath()).parentFile?.absolutePath ?: return false
          // Zip names mirror the module folder name: configZipPath "cards", templateId "a" and
          // templateVersion "2" open the asset "cards/a_2.zip".
          val zipIn = context.assets.open("$configZipPath/${itemCardAssetList[i].templateId}_${itemCardAssetList[i].templateVersion}.zip")
          // Extracted into the parent of getModulePath(), not into the module path itself.
          FileUtils.unzipStream(zipIn, savePathForTemplate, true)

          // With setAssetAvailable true a successful parse ends in setAvailable; the first
          // template that fails returns false. Assets are not added to itemCardUsageOfDD by this
          // method.
          val parseAvailable = parseItemCardAsset(false, itemCardAssetList[i], true, usageManifestMapFromTemplateByMemory)
          if (!parseAvailable) return false

          DRETrackRecord.end("ItemCardAssetManger#unzipEmbeddedAsset")
        } catch (t: Throwable) {
          val fileForException = Exception("ItemCardAssetManger#unZipEmbeddedAssetSync unzipStream tryCatch", t)
          ExceptionReporter.report(fileForException)
          return false
        }
      }
    } catch (t: Throwable) {
      ExceptionReporter.report(Exception("ItemCardAssetManger#unZipEmbeddedAssetSync tryCatch", t))
      return false
    }
    return true
  }

  /**
   * Parses configContentInAsset directly, without writing config.json, unzips each template that
   * is not yet available as unZipEmbeddedAssetSync does, then registers the assets in
   * itemCardUsageOfDD. An unzip or parse failure stops the loop but not registration: every asset
   * from the config goes through addItemCardAssetToReadyList, and the method then returns false.
   */
  override fun unZipEmbeddedAssetSyncAndAddAsset(
    context: Context,
    configZipPath: String,
    configContentInAsset: String,
    savePath: String,
    usageManifestMapFromTemplateByMemory: Map<String, Map<String, String>>?,
  ): Boolean {
    try {
      val configContent = configContentInAsset
      val itemCardAssetList = ArrayList<ItemCardAsset>()
      val parseResult = parseItemCardUsageFromConfigFileContent(savePath, configContent, itemCardAssetList)
      if (!parseResult) {
        ExceptionReporter.report(Exception("ItemCardAssetManger#unZipEmbeddedAssetSyncAndAddAsset parseResult $parseResult"))
        return false
      }

      var unZipResult = true
      for (i in itemCardAssetList.indices) {
        try {
          DRETrackRecord.start("ItemCardAssetManger#unZipEmbeddedAssetSyncAndAddAsset")
          if (itemCardAssetList[i].isAvailable()) continue
          val savePathForTemplate = File(itemCardAssetList[i].getModulePath()).parentFile?.absolutePath ?: return false
          val zipIn = context.assets.open("$configZipPath/${itemCardAssetList[i].templateId}_${itemCardAssetList[i].templateVersion}.zip")
          FileUtils.unzipStream(zipIn, savePathForTemplate, true)
          val parseAvailable = parseItemCardAsset(false, itemCardAssetList[i], true, usageManifestMapFromTemplateByMemory)
          if (!parseAvailable) {
            unZipResult = false
            break
          }

          DRETrackRecord.end("ItemCardAssetManger#unZipEmbeddedAssetSyncAndAddAsset")
        } catch (t: Throwable) {
          val fileForException = Exception("ItemCardAssetManger#unZipEmbeddedAssetSyncAndAddAsset unzipStream tryCatch", t)
          ExceptionReporter.report(fileForException)
          unZipResult = false
          break
        }
      }

      val readyList = ArrayList<ItemCardAsset>()
      val resultOfAddItemCardAssetToReadyList = addItemCardAssetToReadyList(context, itemCardAssetList, readyList)
      if (!resultOfAddItemCardAssetToReadyList) return false

      // A match on templateId, templateVersion and assetModulePath is reported and logged, and the
      // existing entry is kept.
      for (simplifiedItemCardTemplate in readyList) {
        val found = itemCardUsageOfDD.filter {
          it.templateId == simplifiedItemCardTemplate.templateId &&
            it.templateVersion == simplifiedItemCardTemplate.templateVersion &&
            it.assetModulePath == simplifiedItemCardTemplate.assetModulePath
        }
        if (found.isEmpty()) itemCardUsageOfDD.add(simplifiedItemCardTemplate) else {
          val exception = Exception("ItemCardAssetManger#unZipEmbeddedAssetSyncAndAddAsset found.isEmpty() not $configZipPath $simplifiedItemCardTemplate itemCardUsageOfDD $itemCardUsageOfDD")
          ExceptionReporter.report(exception)
          HMLog.e("ItemCard", "unZipEmbeddedAssetSyncAndAddAsset has added the ItemCard before,need avoid to add same ItemCard many times before add $found current add $simplifiedItemCardTemplate", Exception("DD unZipEmbeddedAssetSyncAndAddAsset want to add has added ItemCard"))

        }
      }

      return unZipResult
    } catch (t: Throwable) {
      ExceptionReporter.report(Exception("ItemCardAssetManger#unZipEmbeddedAssetSync tryCatch", t))
      return false
    }
  }

  /**
   * Registers templates already present under itemCardDirPath, taking the config from
   * configContent instead of config.json. Each asset is parsed with setAssetAvailable true, and
   * only those that parse are passed on; the rest are dropped apart from the reports made inside
   * parseItemCardAsset.
   */
  override fun addExternalBundlesByPathOfConfigContent(context: Application, itemCardDirPath: String, configContent: String, usageManifestMapFromTemplateByMemory: Map<String, Map<String, String>>?): Boolean {
    try {
      val itemCardAssetList = ArrayList<ItemCardAsset>()
      val parseResult = parseItemCardUsageFromConfigFileContent(itemCardDirPath, configContent, itemCardAssetList)
      var realAdd = true
      if (parseResult) {
        val needParseAddUsageList = ArrayList<ItemCardAsset>()
        for (item in itemCardAssetList) {
          val parseResultForItemCardAsset = parseItemCardAsset(false, item, true, usageManifestMapFromTemplateByMemory)
          if (parseResultForItemCardAsset) {
            needParseAddUsageList.add(item)
          }
        }

        // An empty list is only reported; realAdd keeps its value.
        if (needParseAddUsageList.isEmpty()) {
          ExceptionReporter.report(Exception("ItemCardAssetManger#addExternalBundlesByPathOfConfigContent needParseUsageList empty $itemCardDirPath ${usageManifestMapFromTemplateByMemory?.size}"))
        } else {
          val readyList = ArrayList<ItemCardAsset>()
          val resultOfAddItemCardAssetToReadyList = addItemCardAssetToReadyList(context, needParseAddUsageList, readyList)
          if (resultOfAddItemCardAssetToReadyList) {
            for (simplifiedItemCardTemplate in readyList) {
              val found = itemCardUsageOfDD.filter {
                it.templateId == simplifiedItemCardTemplate.templateId &&
                  it.templateVersion == simplifiedItemCardTemplate.templateVersion &&
                  it.assetModulePath == simplifiedItemCardTemplate.assetModulePath
              }
              if (found.isEmpty()) itemCardUsageOfDD.add(simplifiedItemCardTemplate) else {
                val exception = Exception("ItemCardAssetManger#addExternalBundlesByPathOfConfigContent found.isEmpty() not $itemCardDirPath $simplifiedItemCardTemplate itemCardUsageOfDD $itemCardUsageOfDD")
                ExceptionReporter.report(exception)
                HMLog.e("ItemCard", "addExternalBundlesByPathOfConfigContent has added the ItemCard before,need avoid to add same ItemCard many times before add $found current add $simplifiedItemCardTemplate", Exception("DD addExternalBundlesByPath want to add has added ItemCard"))
              }
            }
          } else {
            realAdd = false
          }
        }
      } else {
        realAdd = false
      }
      // The prefetch runs after every call that does not throw, whether or not anything was added,
      // and only when ItemCardSDK.ddContext is set.
      ItemCardSDK.ddContext?.let { TemplateCacheManager.prefetchTemplate(it, "DD") }
      return realAdd
    } catch (t: Throwable) {
      val breadCrumbLogger = DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")
      breadCrumbLogger?.logInfo("ItemCardAssetManger#addExternalBundlesByPathOfConfigContent tryCatch $itemCardDirPath ${t.message}", null)
      ExceptionReporter.report(Exception("ItemCardAssetManger#addExternalBundlesByPathOfConfigContent tryCatch $itemCardDirPath", t))
    }
    return false
  }

  /**
   * Reads itemCardDirPath/config.json and passes the assets to addItemCardUsageToReadyList with
   * parseAssetAvailable true, so each template must already be available on disk; setAvailable is
   * not called.
   */
  override fun addExternalBundlesByPath(context: Application, itemCardDirPath: String, usageManifestMapFromTemplateByMemory: Map<String, Map<String, String>>?): Boolean {
    try {
      val itemCardAssetList = ArrayList<ItemCardAsset>()
      val parseResult = parseItemCardUsageFromConfigFile(itemCardDirPath, itemCardAssetList)

      var realAdd = true

      if (parseResult) {
        val needParseAddUsageList = ArrayList<ItemCardAsset>()
        itemCardAssetList.forEach {
          needParseAddUsageList.add(it)
        }

        if (needParseAddUsageList.isEmpty()) {
          ExceptionReporter.report(Exception("ItemCardAssetManger#addExternalBundlesByPath needParseUsageList empty $itemCardDirPath ${usageManifestMapFromTemplateByMemory?.size}"))
        } else {
          /************** step2 解析各模板的Usage **************/

          val readyList = ArrayList<ItemCardAsset>()
          val resultOfAddItemCardUsageToReadyList = addItemCardUsageToReadyList(context = context, parseAssetAvailable = true, needParseUsageList = needParseAddUsageList, list = readyList, usageManifestMapFromTemplateByMemory = usageManifestMapFromTemplateByMemory)
          // If any template fails, nothing from readyList is registered, including the templates
          // that passed.
          if (resultOfAddItemCardUsageToReadyList) {
            for (simplifiedItemCardTemplate in readyList) {
              val found = itemCardUsageOfDD.filter {
                it.templateId == simplifiedItemCardTemplate.templateId &&
                  it.templateVersion == simplifiedItemCardTemplate.templateVersion &&
                  it.assetModulePath == simplifiedItemCardTemplate.assetModulePath
              }
              if (found.isEmpty()) itemCardUsageOfDD.add(simplifiedItemCardTemplate) else {
                val exception = Exception("ItemCardAssetManger#addExternalBundlesByPath found.isEmpty() not $itemCardDirPath $simplifiedItemCardTemplate itemCardUsageOfDD $itemCardUsageOfDD")
                ExceptionReporter.report(exception)
                HMLog.e("ItemCard", "addExternalBundlesByPath has added the ItemCard before,need avoid to add same ItemCard many times before add $found current add $simplifiedItemCardTemplate", Exception("DD addExternalBundlesByPath want to add has added ItemCard"))
              }
            }
          } else {
            realAdd = false
          }
        }
      } else {
        realAdd = false
      }
      ItemCardSDK.ddContext?.let { TemplateCacheManager.prefetchTemplate(it, "DD") }
      return realAdd
    } catch (t: Throwable) {
      val breadCrumbLogger = DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")
      breadCrumbLogger?.logInfo("ItemCardAssetManger#addExternalBundlesByPath tryCatch $itemCardDirPath ${t.message}", null)
      ExceptionReporter.report(Exception("ItemCardAssetManger#addExternalBundlesByPath tryCatch $itemCardDirPath", t))
    }
    return false
  }

  /**
   * Reads itemCardDirPath/config.json and groups every asset that parses, with no availability
   * check, no setAvailable and no in-memory text, under dreAsset in itemCardUsageOfDRE. Each call
   * appends a new group, even for a DREAsset already present. Returns the config parse result only
   * when the ready list succeeded, so an incomplete config can still add a group while returning
   * false.
   */
  override fun addExternalBundlesByPathOfDRE(context: Application, dreAsset: DREAsset, itemCardDirPath: String): Boolean {
    var parseOfConfigFileResult = false
    try {
      val itemCardAssetList = ArrayList<ItemCardAsset>()
      val parseResult = parseItemCardUsageFromConfigFile(itemCardDirPath, itemCardAssetList)
      val readyListOfDRE = ArrayList<ItemCardAsset>()
      val resultOfAddItemCardUsageToReadyList = addItemCardUsageToReadyList(context = context, needParseUsageList = itemCardAssetList, list = readyListOfDRE, usageManifestMapFromTemplateByMemory = null)
      if (resultOfAddItemCardUsageToReadyList) {
        itemCardUsageOfDRE.add(DREAssetItemCardUsage(dreAsset, ArrayList(readyListOfDRE)))
        parseOfConfigFileResult = parseResult
      }
    } catch (e: Exception) {
      parseOfConfigFileResult = false
      val breadCrumbLogger = DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")
      breadCrumbLogger?.logInfo("DREAssetManager addExternalBundlesByPath fail" + e.message, null)
      DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.onException(e)
    }
    return parseOfConfigFileResult
  }

  /**
   * The first call wins and later calls leave the stored values in place; the lock keeps two
   * concurrent first calls from interleaving.
   */
  @Synchronized
  fun init(assetDownloader: IDREAssetDownloader, iGetItemCardDownloadUrl: IGetItemCardDownloadUrl) {
    if (ItemCardAssetManger.assetDownloader == null) ItemCardAssetManger.assetDownloader = assetDownloader
    if (getItemCardDownloadUrl == null) getItemCardDownloadUrl = iGetItemCardDownloadUrl
  }

  /**
   * Runs with the asset list locked each time an asset reaches a final status. failedList gathers
   * assets in any final status, DownloadedFailed, UnZippedSuccess or UnZippedFailed; once it
   * covers the whole list, onPrepared gets true only if every asset is UnZippedSuccess. Example:
   * two UnZippedSuccess and one DownloadedFailed give onPrepared(false), while an asset still
   * downloading means nothing is called yet.
   */
  private fun checkIfProcessEnd(
    needParseUsageList: List<ItemCardAsset>, callback: IItemCardPrepareCallback,
  ) {
    val failedList = ArrayList<ItemCardAsset>()
    needParseUsageList.forEach {
      if (it.status == ItemCardAssetStatus.DownloadedFailed || it.status == ItemCardAssetStatus.UnZippedSuccess || it.status == ItemCardAssetStatus.UnZippedFailed) {
        failedList.add(it)
      }
    }
    if (failedList.size == needParseUsageList.size) {
      val successList = ArrayList<ItemCardAsset>()
      needParseUsageList.forEach {
        if (it.status == ItemCardAssetStatus.UnZippedSuccess) {
          successList.add(it)
        }
      }
      callback.onPrepared(successList.size == needParseUsageList.size)
    }
  }

  /**
   * Serves parse failures as well as download failures; it reports and logs only and leaves
   * asset.status unchanged.
   */
  private fun doDownloadFailed(asset: ItemCardAsset, errorCode: Int, toastMsg: String?) {
    val exception = Exception("ItemCardAssetManger doDownloadFailed $errorCode $toastMsg ${asset.assetInfo}")
    ExceptionReporter.report(exception)
    val breadCrumbLogger = DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")
    breadCrumbLogger?.logInfo("ItemCardAssetManger doDownloadFailed $errorCode $toastMsg ${asset.assetInfo}", null)
  }

  /**
   * Reads configPath/config.json, starts one download per template, and calls callback.onPrepared
   * when the last listener gives every asset a final status. A failed parse, an empty list or a
   * missing init give onPrepared(false) before any download starts. Zips land in downloadDir and
   * are unzipped under savePath; assets are parsed with setAssetAvailable true but not added to
   * itemCardUsageOfDD.
   */
  override fun downloadWithPathAsync(
    configPath: String,
    assetZipCache: String?,
    downloadDir: String,
    savePath: String,
    callback: IItemCardPrepareCallback,
  ) {
    try {
      val itemCardAssetList = ArrayList<ItemCardAsset>()
      val parseResult = parseItemCardUsageFromConfigFile(configPath, itemCardAssetList)
      if (!parseResult) {
        callback.onPrepared(false)
        ExceptionReporter.report(Exception("ItemCardAssetManger#downloadWithPath parseItemCardUsageFromConfigFile configPath $configPath "))
        return
      }
      if (itemCardAssetList.isEmpty()) {
        callback.onPrepared(false)
        ExceptionReporter.report(Exception("ItemCardAssetManger#downloadWithPath parseItemCardUsageFromConfigFile itemCardList.isEmpty configPath $configPath "))
        return
      }
      val downloadDirFile = File(downloadDir)
      val saveDirFile = File(savePath)
      if (!downloadDirFile.exists()) downloadDirFile.mkdirs()
      if (!saveDirFile.exists()) saveDirFile.mkdirs()
      val downloader = assetDownloader
      val urlGetter = getItemCardDownloadUrl
      if (urlGetter == null || downloader == null) {
        callback.onPrepared(false)
        return
      }

      // All listeners lock on itemCardAssetList, so one download's status write and completion
      // check cannot interleave with another's.
      itemCardAssetList.forEach { asset ->
        val urlString = urlGetter.getDownloadUrl(asset.templateId, asset.templateVersion)
        val url = d1.C(urlString)

        downloader.download(url, downloadDir, getDownloadZipName(asset), "", object : IDREAssetDownloader.OnDownloadListener {
          override fun onDownloadFailed(errorCode: Int, message: String) {
            synchronized(itemCardAssetList) {
              asset.status = ItemCardAssetStatus.DownloadedFailed
              checkIfProcessEnd(itemCardAssetList, callback)
            }
            doDownloadFailed(asset, errorCode, "EmbeddedAsset unzip failed errorCode $errorCode message $message")
          }

          override fun onDownloading(progress: Int) {
          }

          // Unzipping and parsing run before the lock is taken; only the final status write and
          // the check are locked.
          override fun onDownloadSuccess(path: String) {
            asset.status = ItemCardAssetStatus.DownloadedSuccess
            val unzipResult = FileUtils.unZipDownloadAssetForDD(downloadDir, asset, savePath)
            // The parse runs only after a successful unzip, and either failure gives
            // UnZippedFailed.
            val finalStatus = if (unzipResult && parseItemCardAsset(false, asset, true, null)) {
              ItemCardAssetStatus.UnZippedSuccess
            } else {
              ItemCardAssetStatus.UnZippedFailed
            }
            synchronized(itemCardAssetList) {
              asset.status = finalStatus
              checkIfProcessEnd(itemCardAssetList, callback)
            }
          }
        })
      }
    } catch (t: Throwable) {
      callback.onPrepared(false)
      ExceptionReporter.report(Exception("ItemCardAssetManger#downloadWithPath catch ", t))
    }

  }

  /**
   * Returns the first prepared entry in insertion order that matches id and version;
   * protocolVersion and module path are not compared, so of two entries differing only there the
   * earlier wins. In debug mode only isDebugAsset entries match, and a miss is logged but not
   * reported.
   */
  fun getPreparedItemCardOfDD(
    templateID: String, templateVersion: String,
  ): ItemCardAsset? {
    var asset: ItemCardAsset? = null
    if (!useDebugAsset) {
      asset = itemCardUsageOfDD.filter {
        it.templateId == templateID && it.templateVersion == templateVersion && it.preparedCompleted
      }.firstOrNull()
      if (asset == null) {
        ExceptionReporter.report(Exception("DD get itemCardAsset == null $templateID $templateVersion current all itemCardAsset $itemCardUsageOfDD"))
        HMLog.e("ItemCard", "useDebugAsset false getPreparedItemCardOfDD DD get itemCardAsset == null $templateID $templateVersion current all itemCardAsset $itemCardUsageOfDD", Exception("DD get itemCardAsset == null"))
      }
    } else {
      asset = itemCardUsageOfDD.filter {
        it.templateId == templateID && it.templateVersion == templateVersion && it.preparedCompleted && it.isDebugAsset
      }.firstOrNull()
      if (asset == null)
        HMLog.e("ItemCard", "useDebugAsset true getPreparedItemCardOfDD DD get itemCardAsset == null $templateID $templateVersion current all itemCardAsset $itemCardUsageOfDD", Exception("DD get itemCardAsset == null"))
      // Logged on every debug lookup; a miss shows hashCode 0.
      HMLog.e("ItemCard", "useDebugAsset true getPreparedItemCardOfDD DD get asset.hashCode= ${asset?.hashCode() ?: 0}")
    }
    return asset
  }

  /**
   * Takes the first DRE group for moduleName and versionCode, then the first prepared template in
   * it; null if either is absent.
   */
  fun getPreparedItemCardOfDRE(
    moduleName: String, verCode: Int, templateID: String, templateVersion: String,
  ): ItemCardAsset? {
    val dreAsset = itemCardUsageOfDRE.filter {
      it.dreAsset.moduleName == moduleName && it.dreAsset.versionCode == verCode
    }.firstOrNull() ?: return null
    val asset = dreAsset.itemCardAssetList.filter {
      it.templateId == templateID && it.templateVersion == templateVersion && it.preparedCompleted
    }.firstOrNull()
    return asset
  }

  /**
   * Destroys the view factories of the first group equal to dreAsset; the group stays in
   * itemCardUsageOfDRE.
   */
  fun destroyItemCardAsset(dreAsset: DREAsset) {
    val itemCardAsset = itemCardUsageOfDRE.filter {
      it.dreAsset == dreAsset
    }.firstOrNull()
    itemCardAsset?.let {
      it.itemCardAssetList?.forEach { simplifiedItemCardTemplate ->
        simplifiedItemCardTemplate.viewFactoryOfItemCard?.destroy()
      }
    }
  }

  /**
   * Unlike the DRE variant, every DD entry matching id and version is affected; entries stay in
   * itemCardUsageOfDD with preparedCompleted unchanged, so later lookups still return them.
   */
  fun destroyItemCardAssetForDD(templateID: String, templateVersion: String) {
    val itemCardAsset = itemCardUsageOfDD.filter {
      it.templateId == templateID && it.templateVersion == templateVersion
    }
    itemCardAsset.forEach {
      it.viewFactoryOfItemCard?.destroy()
    }
  }

  /**
   * Key into usageManifestMapFromTemplateByMemory: "simplified" and "1.0.1" give
   * "simplified#1.0.1", and a null part shows up as the text null.
   */
  fun getAssetConfigKey(model: String?, version: String?): String {
    return "$model#$version"
  }

  /**
   * Finds the asset by the rules of getPreparedItemCardOfDD, then the MD5 stored under type; each
   * missing level is reported and gives null.
   */
  fun getPreparedItemCardTemplateMD5OfDD(templateID: String, templateVersion: String, type: String): String? {
    val asset = getPreparedItemCardOfDD(templateID, templateVersion)
    if (asset == null) {
      ExceptionReporter.report(Exception("ItemCardAssetManger#getPreparedItemCardTemplateMD5OfDD asset == null $templateID $templateVersion $type"))
      return null
    }
    val maps = asset.templateMD5
    if (maps == null) {
      ExceptionReporter.report(Exception("ItemCardAssetManger#getPreparedItemCardTemplateMD5OfDD templateMD5 == null $templateID $templateVersion $type"))
      return null
    }
    val md5Value = maps[type]
    if (md5Value == null) {
      ExceptionReporter.report(Exception("ItemCardAssetManger#getPreparedItemCardTemplateMD5OfDD md5Value == null $templateID $templateVersion $type"))
    }
    return md5Value
  }

  /**
   * The DRE counterpart returns null at each missing level without reporting.
   */
  fun getPreparedItemCardTemplateMD5OfDRE(moduleName: String, verCode: Int, templateID: String, templateVersion: String, type: String): String? {
    val asset = getPreparedItemCardOfDRE(moduleName, verCode, templateID, templateVersion)
    val md5Map = asset?.templateMD5 ?: return null
    if (md5Map.isEmpty()) return null
    return md5Map[type]
  }

  /**
   * Parses manifest-image.json, manifest.json and config.json into asset, in that order. For each
   * file, text from usageManifestMapFromTemplateByMemory under templateId#templateVersion is tried
   * first; if it is absent, empty or fails, the asset's file-based parse runs, and only a failure
   * there returns false. Example: a map holding only manifest.json for "a#2" takes the manifest
   * from memory and the other two from files. parseAssetAvailable adds an availability check at
   * the start, and setAssetAvailable adds setAvailable at the end.
   */
  fun parseItemCardAsset(
    parseAssetAvailable: Boolean = false,
    asset: ItemCardAsset,
    setAssetAvailable: Boolean = false,
    usageManifestMapFromTemplateByMemory: Map<String, Map<String, String>>? = null,
  ): Boolean {

    if (parseAssetAvailable) {
      val isAvailable = asset.isAvailable()
      if (!isAvailable) {
        doDownloadFailed(asset, CODE_FILE_AVAILABLE_NOT_EXIST, "EmbeddedAsset isAvailable failed")
        return false
      }
    }

    var isSuccess: Boolean
    val configKey = getAssetConfigKey(asset.templateId, asset.templateVersion)
    val itemCardConfigMap = usageManifestMapFromTemplateByMemory?.get(configKey)

    isSuccess = false
    // A failed in-memory parse is reported but not fatal: isSuccess stays false, so the file parse
    // below runs.
    val manifestImageContent = itemCardConfigMap?.get(ASSET_MANIFEST_IMAGE_FILE)
    if (!TextUtils.isEmpty(manifestImageContent)) {
      isSuccess = asset.parseManifestImageFromStr(manifestImageContent!!)
      if (!isSuccess) {
        doDownloadFailed(asset, CODE_PARSE_MANIFEST_IMAGE_CONTENT_ERROR, "EmbeddedAsset parseManifestImage content failed")
      }
    }

    if (!isSuccess) {
      val parseResult = asset.parseManifestImage()
      if (!parseResult) {
        doDownloadFailed(asset, CODE_PARSE_MANIFEST_IMAGE_ERROR, "EmbeddedAsset parseManifestImage failed")
        return false
      }
    }

    // isSuccess is reset so that each file's fallback depends only on its own in-memory result.
    isSuccess = false
    val manifestContent = itemCardConfigMap?.get(ASSET_MANIFEST_FILE)
    if (!TextUtils.isEmpty(manifestContent)) {
      isSuccess = asset.parseManifestFromStr(manifestContent!!)
      if (!isSuccess) {
        doDownloadFailed(asset, CODE_PARSE_MANIFEST_CONTENT_ERROR, "EmbeddedAsset parseManifest content failed")
      }
    }

    if (!isSuccess) {
      val parseResult = asset.parseManifest()
      if (!parseResult) {
        doDownloadFailed(asset, CODE_PARSE_MANIFEST_ERROR, "EmbeddedAsset parseManifest failed")
        return false
      }
    }

    isSuccess = false
    val configContent = itemCardConfigMap?.get(ASSET_CONFIG_FILE)
    if (!TextUtils.isEmpty(configContent)) {
      isSuccess = asset.parseConfigFromStr(configContent!!)
      if (!isSuccess) {
        doDownloadFailed(asset, CODE_PARSE_CONFIG_CONTENT_ERROR, "EmbeddedAsset parseConfig content failed")
      }
    }

    if (!isSuccess) {
      val parseResult = asset.parseConfig()
      if (!parseResult) {
        doDownloadFailed(asset, CODE_PARSE_CONFIG_ERROR, "EmbeddedAsset parseConfig failed")
        return false
      }
    }

    if (setAssetAvailable == true) {
      val isAvailable = asset.setAvailable()
      if (!isAvailable) {
        doDownloadFailed(asset, CODE_WRITE_UNZIP_SUCCESS_LOCK_ERROR, "EmbeddedAsset setAvailable failed")
      }
    }

    return true
  }

}
