/*
 * RecyclerView adapter that shows one dynamic-template cell per HomeTemplate, with every cell
 * sharing the same ext JSON data. updateDataAndRefresh stores the new list and, when something may
 * have changed, also stores the data and schedules a full notifyDataSetChanged. Each position is
 * its own view type, so a holder is only reused for the row it was created for. Each holder
 * renders its template once and afterwards only pushes updated data into the rendered view.
 */
package com.dalveren.app.ui.home.native_home.page

import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renreren.common.thread.MainThreadPoster
import com.beeasy.toppay.R
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.e2ereporting.E2eFlowReporter
import com.dalveren.app.ui.home.native_home.model.home.HomeTemplate
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.dynamic.DynamicView
import com.ixbevo.dynamic.ExtJsonData
import com.ixbevo.dynamic.base.DUTemplate

class NativeHomeAdapter(
    private val pageId: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Shared by every bound cell and replaced only when a redraw is triggered.
     */
    private var dynamicData: ExtJsonData? = null

    var templates: List<HomeTemplate> = emptyList()

    fun updateDataAndRefresh(templates: List<HomeTemplate>, newData: ExtJsonData?, force: Boolean) {
        Logger2.e(TAG, "[updateDataAndRefresh][$pageId]. templates.size:${templates.size}")
        // Compared before the assignment below, because afterwards both sides would be the same
        // list.
        val templatesChanged = this.templates != templates
        this.templates = templates
        // Templates are replaced on every call, but a redraw happens only when forced, when the
        // templates differ, when no data is held yet, or when newData is not equal to the held
        // data; equal templates and equal non-null data with force false are skipped.
        if (force || templatesChanged || dynamicData == null || dynamicData != newData) {
            dynamicData = newData
            Logger2.e(TAG, "[updateDataAndRefresh]. notifyDataSetChanged()")
            // The config value, which defaults to true, picks between runOrPost and a plain post
            // of the same notify call.
            if (ShopeeApplication.getInstance().userComponent.ccmsConfigManager().getBoolean("spp_app_config","home_adapter_dont_post_change",true)) {
                MainThreadPoster.getInstance().runOrPost {
                    notifyDataSetChanged()
                }
            } else {
                MainThreadPoster.getInstance().post(::notifyDataSetChanged)
            }
        } else {
            Logger2.e(TAG, "[updateDataAndRefresh]. No Diff, ignore refresh.")
        }
    }

    /**
     * Returning the position makes every row a distinct view type, so position 3 is type 3. A
     * recycled holder therefore comes back only for its own row, where its stored template id
     * usually still matches.
     */
    override fun getItemViewType(position: Int): Int = position

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.homepage_item_view, parent, false)
        Logger2.e(TAG, "[onCreateViewHolder].")
        return DynamicViewHolder(view, pageId)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as DynamicViewHolder
        // templates is replaced at once while the notify may still be pending, so a bind can ask
        // for a position past the new list; such a position is left unbound.
        if (position < templates.size) {
            Logger2.e(TAG, "[onBindViewHolder]. position=$position")
            val item = templates[position]
            try {
                holder.bindTemplate(item.templateId, item.template, dynamicData)
            } catch (t: Throwable) {
                Logger2.error(TAG, "[bind] failed. Exception:", t)
            }
        }
    }

    override fun getItemCount(): Int {
        return templates.size
    }

    class DynamicViewHolder(
        itemView: View,
        private val pageId: String
    ) :
        RecyclerView.ViewHolder(itemView) {

        private val dynamicView: DynamicView =
            itemView.findViewById(R.id.dynamic_view_item)

        /**
         * Id of the template last passed to render, compared with the incoming id to choose
         * between a full render and a data update.
         */
        private var renderedTemplateId: String? = null

        fun bindTemplate(templateId: String, template: DUTemplate?, extJsonData: ExtJsonData?) {
            val startTime = SystemClock.elapsedRealtime()
            Logger2.e(TAG, "[bind] start. dynamicView=#${dynamicView.hashCode()}, templateId=$templateId")
            // The first bind of a holder, or a bind with a different template, renders the
            // template; later binds of the same template only push new ext JSON.
            if (dynamicView.getTemplate() == null || renderedTemplateId != templateId) {
                renderedTemplateId = templateId
                dynamicView.render(pageId, templateId, template, extJsonData) { result ->
                    dynamicView.getTemplate()?.duContext?.lastNodeId = bindingAdapterPosition
                    E2eFlowReporter.reportExpressionFlow(startTime, pageId, templateId, "render")
                    val timeCost = SystemClock.elapsedRealtime() - startTime
                    Logger2.e(TAG, "[bind] end.[renderWithTemplate] OnRenderCallback. tmpId=${templateId}, timecost=${timeCost}ms, result: $result")
                }
            } else {
                dynamicView.updateExtJson(extJsonData)
                val timeCost = SystemClock.elapsedRealtime() - startTime
                Logger2.e(TAG, "[bind] end.[bindData]. templateId=${templateId}, timecost=${timeCost}ms")
                E2eFlowReporter.reportExpressionFlow(startTime, pageId, templateId, "databinding")
            }
        }
    }

    companion object {
        private const val TAG = "SppDynamic-HomePageAdapter"
    }
}
