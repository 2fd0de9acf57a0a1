/*
 * Wraps one camera view in a frame layout and drives it through a single use case at a time. The
 * constructor sets fixed camera defaults, can build a function from an XML attribute, and attaches
 * a composite listener built over the listeners list. setFunction applies the function's config,
 * then swaps in the matching use case. applyConfig changes only the settings that differ from the
 * last applied config, and it reopens an open camera when the sizes change. Once setLifecycleOwner
 * registers the view, the owner's lifecycle events open, close and destroy the camera.
 */
package com.dalveren.multifunctionalcamera;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.beeasy.toppay.R;
import com.otaliastudios.cameraview.CameraLogger;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.Audio;
import com.otaliastudios.cameraview.controls.Engine;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Mode;
import com.otaliastudios.cameraview.controls.Preview;
import com.otaliastudios.cameraview.gesture.Gesture;
import com.otaliastudios.cameraview.gesture.GestureAction;
import com.otaliastudios.cameraview.markers.DefaultAutoFocusMarker;
import com.otaliastudios.cameraview.metering.MeteringRegions;
import com.otaliastudios.cameraview.size.AspectRatio;
import com.otaliastudios.cameraview.size.Size;
import com.otaliastudios.cameraview.size.SizeSelector;
import com.otaliastudios.cameraview.size.SizeSelectors;
import com.dalveren.multifunctionalcamera.function.BarcodeScanFunction;
import com.dalveren.multifunctionalcamera.function.FaceLivenessFunction;
import com.dalveren.multifunctionalcamera.function.PhotoFunction;
import com.dalveren.multifunctionalcamera.function.VideoFunction;
import com.dalveren.multifunctionalcamera.listener.CompositeCameraListener;
import com.dalveren.multifunctionalcamera.state.CaptureState;
import com.dalveren.multifunctionalcamera.usecase.AutoCaptureUseCase;
import com.dalveren.multifunctionalcamera.usecase.BarcodeScanUseCase;
import com.dalveren.multifunctionalcamera.usecase.LivenessCheckUseCase;
import com.dalveren.multifunctionalcamera.usecase.FaceLivenessUseCase;
import com.dalveren.multifunctionalcamera.usecase.TakePhotoUseCase;
import com.dalveren.multifunctionalcamera.usecase.TakeVideoUseCase;
import com.dalveren.multifunctionalcamera.usecase.UseCase;

import java.util.ArrayList;

/**
 * FunctionalCameraView is the view for camera use case display
 */
public class FunctionalCameraView extends FrameLayout implements LifecycleObserver {
  public static final CameraLogger LOG = CameraLogger.create("MultifunctionalCamera");

  /**
   * Holds the last config applied, or null before the first applyConfig. While it is null,
   * applyConfig sets zoom, orientation, sizes and preview size without comparing them.
   */
  public CameraConfig config;

  public OrientedCameraView cameraView;

  public Lifecycle lifecycle;

  @NonNull
  public ArrayList listeners = new ArrayList<>();

  /**
   * The current use case. setFunction replaces it, destroyCamera clears it, and triggerUseCase and
   * getState read it.
   */
  public UseCase useCase;

  public FunctionalCameraView(@NonNull Context context, AttributeSet attributeSet) {
    this(context, attributeSet, 0);
  }

  public FunctionalCameraView(@NonNull Context context, AttributeSet attributeSet, int defStyleAttr) {
    super(context, attributeSet, defStyleAttr);

    cameraView = new OrientedCameraView(context);
    cameraView.setExperimental(true);
    cameraView.setEngine(Engine.CAMERA1);
    cameraView.setPlaySounds(true);
    cameraView.setPreview(Preview.GL_SURFACE);
    cameraView.setAutoFocusMarker(new DefaultAutoFocusMarker());
    cameraView.mapGesture(Gesture.TAP, GestureAction.AUTO_FOCUS);
    cameraView.setPictureSnapshotMetering(true);
    cameraView.setPictureMetering(true);
    cameraView.setAudio(Audio.OFF);
    // The camera view fills this layout, because -1 is MATCH_PARENT for both dimensions.
    this.addView(cameraView, new FrameLayout.LayoutParams(-1, -1));

    // In the layout editor, attribute reading and function creation are skipped, so only the bare
    // camera view is shown there.
    if (!isInEditMode()){
      TypedArray typedArray = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.FunctionalCameraView, 0, 0);

      // Reads the styleable attribute at index 0, with -1 when it is unset. A value matching no
      // case leaves function null, so no use case is bound here.
      int type = typedArray.getInteger(0, -1);
      typedArray.recycle();

      com.dalveren.multifunctionalcamera.function.CameraFunction function = null;

      switch (type) {
        case 0:
          // take photo
          PhotoFunction.CameraFunctionBuilder functionBuilder = new PhotoFunction.CameraFunctionBuilder();
          function = functionBuilder.build();
          break;
        case 1:
          // barcode scan
          BarcodeScanFunction.BarcodeScanBuilder barcodeScanBuilder = new BarcodeScanFunction.BarcodeScanBuilder();
          function = barcodeScanBuilder.build();
          break;
        case 2:
          // video
          VideoFunction.CameraFunctionBuilder videoFunctionBuilder = new VideoFunction.CameraFunctionBuilder();
          // Unlike the other cases, the VideoFunction is constructed from the builder's config
          // rather than through build().
          function = new VideoFunction(videoFunctionBuilder.config);
          break;
      }

      if (function != null) {
        setFunction(function);
      }
    }

    // This runs after any setFunction call above, so a use case chosen from the attribute binds
    // before this listener is attached.
    CompositeCameraListener listener = new CompositeCameraListener(listeners);
    cameraView.addCameraListener(listener);
    cameraView.a(new CameraViewCallback());
  }

  /**
   * Set camera function available, including the operation logic, view display type, etc.
   *
   * @param function
   */
  public final void setFunction(@NonNull com.dalveren.multifunctionalcamera.function.CameraFunction function) {
    // The old use case is unbound and detached first, so two use cases are never bound to the
    // camera at the same time.
    if (useCase != null) {
      useCase.unbind();
      useCase.cameraView = null;
      useCase = null;
    }

    // The config goes in before the new use case binds, so bind sees the function's facing, mode
    // and sizes already set.
    applyConfig(function.config);

    // The first instanceof test that matches decides the use case.
    if (function instanceof PhotoFunction) {
      useCase = new TakePhotoUseCase((PhotoFunction) function);
    } else if (function instanceof com.dalveren.multifunctionalcamera.function.VideoFunction) {
      useCase = new TakeVideoUseCase((com.dalveren.multifunctionalcamera.function.VideoFunction) function);
    } else if (function instanceof BarcodeScanFunction) {
      useCase = new BarcodeScanUseCase((BarcodeScanFunction) function);
    } else if (function instanceof com.dalveren.multifunctionalcamera.function.LivenessCheckFunction) {
      useCase = new LivenessCheckUseCase((com.dalveren.multifunctionalcamera.function.LivenessCheckFunction) function);
    } else if (function instanceof FaceLivenessFunction) {
      useCase = new FaceLivenessUseCase((FaceLivenessFunction) function);
    } else if (function instanceof com.dalveren.multifunctionalcamera.function.AutoCaptureFunction) {
      useCase = new AutoCaptureUseCase((com.dalveren.multifunctionalcamera.function.AutoCaptureFunction) function);
    }

    if (useCase != null) {
      useCase.cameraView = cameraView;
      useCase.bind(cameraView);
    } else {
      // An unmatched function type throws after the old use case is already gone and the new
      // config is applied, which leaves the view with no use case.
      throw new RuntimeException("Found no useCase match with function, have you forgot to implement new useCase here? Class name: " + function.getClass().getSimpleName());
    }
  }

  /**
   * SCREEN_SIZE derives sizes from the real display, and any other size targets that size. With
   * useMaxSize, the picture selector is SizeSelectors.biggest() alone.
   */
  public final void updateSize(@NonNull Size size, boolean useMaxSize) {
    SizeSelector pictureSize, previewStreamSize;
    if ((CameraConfig.SCREEN_SIZE.equals(size))) {
      // In screen-size mode the preview stream selector rejects every size.
      previewStreamSize = new com.dalveren.multifunctionalcamera.EmptySizeSelector();
      if (useMaxSize) {
        pictureSize = SizeSelectors.biggest();
      } else {
        // Get screen size in real, including the notch, etc.
        Point screenSize = new Point();
        WindowManager windowManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRealSize(screenSize);

        // make photo size larger than screen size
        int multiplier = 3;
        // This is 1.5 times each screen dimension. For example, a 1080x2340 screen gives a
        // maxWidth of 1620 and a maxHeight of 3510.
        int sizeWidth = (int) ((float) screenSize.x * (float) multiplier / 2);
        int sizeHeight = (int) ((float) screenSize.y * (float) multiplier / 2);

        SizeSelector photoSize1 = SizeSelectors.maxWidth(sizeWidth);
        SizeSelector photoSize2 = SizeSelectors.maxHeight(sizeHeight);
        SizeSelector comparator1 = SizeSelectors.and(new SizeSelector[]{
            photoSize1,
            photoSize2
        });

        AspectRatio ratio = AspectRatio.of(screenSize.x, screenSize.y);
        // Keeps sizes whose aspect ratio is within 0.1 of the real screen's ratio.
        SizeSelector comparator2 = SizeSelectors.aspectRatio(ratio, 0.1f);

        // The entries are, in order: size and ratio together, ratio alone, size alone, then the
        // biggest.
        pictureSize = SizeSelectors.or(new SizeSelector[]{
            SizeSelectors.and(new SizeSelector[]{comparator1, comparator2}),
            comparator2,
            comparator1,
            SizeSelectors.biggest()
        });
      }

    } else {
      int widthDesired = size.getWidth();
      int heightDesired = size.getHeight();
      if (useMaxSize) {
        pictureSize = SizeSelectors.biggest();
      } else {
        // SizeSelectors.or takes the first entry that returns any size. So this picks the biggest
        // size that fits within the desired bounds, or else the smallest size that covers them.
        // For example, asking for 1280x720 with 1920x1080, 1024x576 and 640x480 available gives
        // 1024x576. With only 1920x1080 and 3840x2160 available, it gives 1920x1080.
        pictureSize = SizeSelectors.or(new SizeSelector[]{
            SizeSelectors.and(new SizeSelector[]{
                SizeSelectors.and(new SizeSelector[]{
                    SizeSelectors.maxWidth(widthDesired),
                    SizeSelectors.maxHeight(heightDesired)
                }),
                SizeSelectors.biggest()
            }),
            SizeSelectors.and(new SizeSelector[]{
                SizeSelectors.and(new SizeSelector[]{
                    SizeSelectors.minWidth(widthDesired),
                    SizeSelectors.minHeight(heightDesired)
                }),
                SizeSelectors.smallest()
            })
        });
      }
      // Outside screen-size mode, the preview stream uses the same selector as the picture.
      previewStreamSize = pictureSize;
    }

    cameraView.setPictureSize(pictureSize);
    // The video size always follows the picture selector.
    cameraView.setVideoSize(pictureSize);
    cameraView.setPreviewStreamSize(previewStreamSize);
  }

  public final void applyConfig(@NonNull CameraConfig newConfig) {
    // Returns early when the new config equals the last applied one, so repeated calls with the
    // same settings touch nothing on the camera.
    if (newConfig.equals(config)) {
      return;
    }

    Facing facing = newConfig.facing;
    Flash flash = newConfig.flash;
    Audio enableAudio = newConfig.audio;
    Mode mode = newConfig.mode;
    Size size = newConfig.size;
    SizeSelector previewSize = newConfig.previewSize;
    float zoomFactor = newConfig.zoomFactor;
    OrientedCameraView.d
        displayOrientation;

    // Orientation codes 1 to 4 select a fixed value. Any other code, including 0, maps to ANY.
    switch (newConfig.orientation) {
      case 1:
        displayOrientation = OrientedCameraView.d.PORTRAIT;
        break;
      case 2:
        displayOrientation = OrientedCameraView.d.PORTRAIT_UPSIDE_DOWN;
        break;
      case 3:
        displayOrientation = OrientedCameraView.d.LANDSCAPE_LEFT;
        break;
      case 4:
        displayOrientation = OrientedCameraView.d.LANDSCAPE_RIGHT;
        break;
      default:
        displayOrientation = OrientedCameraView.d.ANY;
    }

    boolean needReopen = false;

    // A facing change closes the camera and reopens it at once if it was open, separately from
    // needReopen.
    if (cameraView.getFacing() != facing) {
      boolean wasOpened = cameraView.isOpened();
      cameraView.close();
      cameraView.setFacing(facing);
      if (wasOpened) {
        cameraView.open();
      }
    }

    if (cameraView.getAudio() != enableAudio) {
      cameraView.setAudio(enableAudio);
    }

    if (cameraView.getFlash() != flash) {
      cameraView.setFlash(flash);
    }

    if (cameraView.getMode() != mode) {
      cameraView.setMode(mode);
    }

    // Zoom and orientation are always set on the first apply, whatever the view currently reports.
    if (config == null || cameraView.getZoom() != zoomFactor) {
      cameraView.setZoom(zoomFactor);
    }

    if (config == null || cameraView.getDeviceOrientation() != displayOrientation) {
      cameraView.setDeviceOrientation(displayOrientation);
    }

    // A size change marks the camera for reopening. It also sets the preview stream selector,
    // which the preview size step below may override.
    if (config == null || !config.size.equals(size)) {
      needReopen = true;
      // The useMaxSize flag read here is the new config's.
      updateSize(size, newConfig.useMaxSize);
    }

    // A change of the max-size flag alone applies the same size again with the new flag.
    if (config != null && config.useMaxSize != newConfig.useMaxSize && config.size.equals(size)) {
      needReopen = true;
      updateSize(size, newConfig.useMaxSize);
    }

    // This runs on the first apply, when previewSize differs, or when a non-null previewSize must
    // be reapplied after updateSize. It runs after updateSize, so it overrides the preview stream
    // selector set there.
    if (config == null || (config.previewSize == null ? previewSize != null : !config.previewSize.equals(previewSize)) || previewSize != null && needReopen) {
      cameraView.setPreviewStreamSize(previewSize);
      needReopen = true;
    }

    // Size changes take effect through close and open, done only when the camera is open.
    if (needReopen && cameraView.isOpened()) {
      cameraView.close();
      cameraView.open();
    }

    // The stored value is a new CameraConfig built from newConfig, and the next applyConfig
    // compares against it.
    this.config = new CameraConfig(newConfig);
  }

  /**
   * This handler runs only after setLifecycleOwner has registered this view as an observer.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  public void closeCamera() {
    if (cameraView != null) {
      cameraView.close();
    }
  }

  /**
   * Manually focus at specific coordinate
   *
   * @param x coordinate x related to the View
   * @param y coordinate y related to the View
   */
  public final void focusAt(float x, float y) {
    // The bounds are inclusive, so x equal to the width is accepted, while a negative value or
    // anything beyond the width throws.
    if (x < 0 || x > cameraView.getWidth()) {
      throw new IllegalArgumentException("x should be >= 0 and <= getWidth()");
    }

    if (y < 0 || y > cameraView.getHeight()) {
      throw new IllegalArgumentException("y should be >= 0 and <= getHeight()");
    }

    Size size = new Size(cameraView.getWidth(), cameraView.getHeight());
    PointF point = new PointF(x, y);
    MeteringRegions regionToAutoFocus = MeteringRegions.fromPoint(size, point);
    // Auto-focus starts from the raw view coordinates that were checked above.
    cameraView.startAutoFocus(x, y);
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  public void destroyCamera() {
    if (cameraView != null) {
      cameraView.destroy();
    }

    // The use case is unbound and cleared as well, so triggerUseCase does nothing after a destroy.
    if (useCase != null) {
      useCase.unbind();
      useCase.cameraView = null;
      useCase = null;
    }
  }

  /**
   * Trigger useCase to run, take a photo or a video, or scan a barcode, ... anything you defined
   */
  public final void triggerUseCase() {
    // With no function set, or after destroyCamera, there is nothing to capture and the call
    // returns quietly.
    if (useCase == null) {
      return;
    }
    useCase.capture();
  }


  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  public void openCamera() {
    if (cameraView != null) {
      cameraView.open();
    }
  }

  /**
   * Adjust CameraView lifecycle in the view tree, this is neccessary for openCamera, etc.
   *
   * @param owner
   */
  public void setLifecycleOwner(LifecycleOwner owner) {
    // The old lifecycle stops driving this view before the new one starts, so only one owner opens
    // and closes the camera.
    if (lifecycle != null) {
      lifecycle.removeObserver(this);
    }
    lifecycle = owner.getLifecycle();
    lifecycle.addObserver(this);
  }

  @NonNull
  public CameraConfig getCopiedConfig() {
    // Returns a new CameraConfig object rather than the stored one that applyConfig compares
    // against.
    return new CameraConfig(config);
  }

  public CaptureState getState() {
    // Only a use case that implements CaptureState exposes state. Any other use case, or none at
    // all, gives null.
    if (useCase instanceof CaptureState) {
      return (CaptureState) useCase;
    }

    return null;
  }

  /**
   * Set on the camera view at construction: logs each device orientation the config sets
   * (nothing else shows more work for it).
   */
  public static class CameraViewCallback implements OrientedCameraView.Callback {
    @Override
    public void onDeviceOrientationChanged(@NonNull OrientedCameraView.d orientation) {
      LOG.i("device orientation", orientation);
    }
  }
}
