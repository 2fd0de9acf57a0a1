package com.dalveren.leego.renderv3.vaf.framework.itemcard

/**
 * One item card template package: its id and versions, the folder it is unpacked into, and what
 * is read from it (entry, event actions, image manifest, template md5s) once it is prepared.
 */
class ItemCardAsset(
    val templateId: String,
    val templateVersion: String,
    val protocolVersion: String,
) {
    /** The folder the package is unpacked into, for example "<dir>/simplified_1.0.1". */
    var assetModulePath: String = ""

    var status: ItemCardAssetStatus = ItemCardAssetStatus.Init

    /** Set once the package is parsed and ready to render. */
    var preparedCompleted: Boolean = false

    /** True for a package loaded by the debug tools. */
    var isDebugAsset: Boolean = false

    /** Builds the views of this package's templates. */
    var viewFactoryOfItemCard: ViewFactoryOfItemCard? = null

    /** The entry template named in config.json. */
    var entry: String? = null

    /** event name -> (action type -> action name), from config.json. */
    var eventManifest: MutableMap<String, MutableMap<String, String>>? = null

    /** image name -> image info, from manifest-image.json. */
    var imgManifest: Map<String, Map<String, Any?>>? = null

    /** template name -> md5, from manifest.json. */
    var templateMD5: Map<String, String?>? = null

    /** A short description for logs and reports. */
    val assetInfo: String
        get() = "templateId=$templateId templateVersion=$templateVersion protocolVersion=$protocolVersion " +
            "path=$assetModulePath status=$status prepared=$preparedCompleted debug=$isDebugAsset"

    /** The compiled file of one template of this package. */
    fun getTemplateFilePath(templateName: String): String =
        "${assetModulePath}/${templateId}.bundle/template_v3/${templateName}.out"

    override fun toString(): String = "ItemCardAsset($assetInfo)"
}
