package com.dalveren.leego.renderv3;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dalveren.leego.renderv3.dataparser.concrete.Card;
import com.dalveren.leego.renderv3.structure.card.GridCard;
import com.dalveren.leego.renderv3.structure.card.StickyCard;
import com.dalveren.leego.renderv3.structure.staggered.StaggeredCard;
import com.dalveren.leego.renderv3.util.IInnerImageSetter;
import com.dalveren.leego.renderv3.util.TangramViewMetrics;
import com.dalveren.leego.renderv3.vaf.framework.VafContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets the engine up once for the process (screen metrics, the image loader of the cells' image
 * views) and builds engines with the card and cell types registered on an {@link InnerBuilder}.
 */
public final class TangramBuilder {

    private static IInnerImageSetter imageSetter;
    private static Class<? extends ImageView> imageClass;
    private static boolean initialized;

    private TangramBuilder() {
    }

    public static void init(Context context, IInnerImageSetter setter, Class<? extends ImageView> imageViewClass) {
        TangramViewMetrics.initWith(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        imageSetter = setter;
        imageClass = imageViewClass;
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static IInnerImageSetter getImageSetter() {
        return imageSetter;
    }

    public static Class<? extends ImageView> getImageClass() {
        return imageClass;
    }

    public static InnerBuilder newInnerBuilder(Context context) {
        return new InnerBuilder(context);
    }

    /** Collects card and cell types, and the renderer's context, for one engine. */
    public static final class InnerBuilder {
        private final Context context;
        private final Map<String, Class<? extends Card>> cardTypes = new HashMap<>();
        private final Map<String, Class<? extends View>> cellTypes = new HashMap<>();
        private VafContext vafContext;

        InnerBuilder(Context context) {
            this.context = context;
            cardTypes.put("container-oneColumn", GridCard.class);
            cardTypes.put("container-twoColumn", GridCard.class);
            cardTypes.put("container-threeColumn", GridCard.class);
            cardTypes.put("container-fourColumn", GridCard.class);
            cardTypes.put("container-grid", GridCard.class);
            cardTypes.put("container-sticky", StickyCard.class);
            cardTypes.put("container-waterfall", StaggeredCard.class);
        }

        public InnerBuilder setVafContext(VafContext vafContext) {
            this.vafContext = vafContext;
            return this;
        }

        public InnerBuilder registerCard(String type, Class<? extends Card> cardClass) {
            cardTypes.put(type, cardClass);
            return this;
        }

        public InnerBuilder registerCell(String type, Class<? extends View> viewClass) {
            cellTypes.put(type, viewClass);
            return this;
        }

        public TangramEngine build() {
            if (TangramViewMetrics.screenWidth() == 0) {
                TangramViewMetrics.initWith(context);
            }
            TangramEngine engine = new TangramEngine(context, new HashMap<>(cardTypes), new HashMap<>(cellTypes));
            if (vafContext != null) {
                engine.register(VafContext.class, vafContext);
            }
            return engine;
        }
    }
}
