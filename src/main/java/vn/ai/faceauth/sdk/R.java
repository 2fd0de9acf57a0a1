package vn.ai.faceauth.sdk;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}
        public static final int gifSrc = 0x7f0402d1;
    }

    public static final class color {
        private color() {}
        public static final int facesdk_black = 0x7f060172;
        public static final int facesdk_black60 = 0x7f060173;
        public static final int facesdk_button_take_picture_background = 0x7f060174;
        public static final int facesdk_button_take_picture_text = 0x7f060175;
        public static final int facesdk_gray = 0x7f060176;
        public static final int facesdk_overlay_background = 0x7f060177;
        public static final int facesdk_overlay_border = 0x7f060178;
        public static final int facesdk_overlay_border_green = 0x7f060179;
        public static final int facesdk_overlay_border_red = 0x7f06017a;
        public static final int facesdk_primary = 0x7f06017b;
        public static final int facesdk_step_card_view_background = 0x7f06017c;
        public static final int facesdk_step_card_view_text = 0x7f06017d;
        public static final int facesdk_teal_200 = 0x7f06017e;
        public static final int facesdk_teal_700 = 0x7f06017f;
        public static final int facesdk_text_red = 0x7f060180;
        public static final int facesdk_white = 0x7f060181;
        public static final int facesdk_white_70 = 0x7f060182;
    }

    public static final class dimen {
        private dimen() {}
        public static final int facesdk_margin_normal = 0x7f07018b;
        public static final int facesdk_margin_small = 0x7f07018c;
        public static final int facesdk_margin_top_oval = 0x7f07018d;
        public static final int facesdk_overlay_border_stroke = 0x7f07018e;
        public static final int facesdk_overlay_sweep_angle = 0x7f07018f;
        public static final int facesdk_overlay_top_margin = 0x7f070190;
        public static final int facesdk_text_size = 0x7f070191;
        public static final int facesdk_text_size_button = 0x7f070192;
        public static final int facesdk_text_size_title = 0x7f070193;
    }

    public static final class id {
        private id() {}
        public static final int bgLinearLayout = 0x7f0a0103;
        public static final int btnAccept = 0x7f0a0136;
        public static final int btnBack = 0x7f0a0138;
        public static final int btnTryAgain = 0x7f0a0149;
        public static final int clRoot = 0x7f0a01bb;
        public static final int fragmentContainer = 0x7f0a035f;
        public static final int graphicOverlay = 0x7f0a037b;
        public static final int imageInstruction = 0x7f0a03d6;
        public static final int imgSuccess = 0x7f0a03e0;
        public static final int layoutStatus = 0x7f0a046e;
        public static final int layoutSuccess = 0x7f0a046f;
        public static final int overlayView = 0x7f0a057c;
        public static final int textInstruction = 0x7f0a076c;
        public static final int textInstruction1 = 0x7f0a076d;
        public static final int textInstruction2 = 0x7f0a076e;
        public static final int textInstruction3 = 0x7f0a076f;
        public static final int textInstruction4 = 0x7f0a0770;
        public static final int toolbarText = 0x7f0a07b7;
        public static final int tvFailedText = 0x7f0a07e4;
        public static final int tvStatusText = 0x7f0a07fd;
        public static final int tvSuccessText = 0x7f0a07fe;
        public static final int txtRequestAccess = 0x7f0a0869;
        public static final int txtSub = 0x7f0a086a;
        public static final int viewFinder = 0x7f0a08a8;
    }

    public static final class drawable {
        private drawable() {}
        public static final int facesdk_arrow_active = 0x7f080233;
        public static final int facesdk_arrow_inactive = 0x7f080234;
        public static final int facesdk_back_button = 0x7f080235;
        public static final int facesdk_bg_active = 0x7f080236;
        public static final int facesdk_bg_inactive = 0x7f080237;
        public static final int facesdk_ic_camera = 0x7f080238;
        public static final int facesdk_ic_success = 0x7f080239;
        public static final int facesdk_instruction_guide = 0x7f08023a;
        public static final int facesdk_rounded_button_active = 0x7f08023b;
    }

    public static final class layout {
        private layout() {}
        public static final int facesdk_camerax_activity = 0x7f0d00dc;
        public static final int facesdk_fragment_camerax = 0x7f0d00dd;
        public static final int facesdk_fragment_instruction = 0x7f0d00de;
        public static final int facesdk_fragment_permission = 0x7f0d00df;
    }

    public static final class raw {
        private raw() {}
        public static final int haarcascade_frontalface_default = 0x7f12001f;
        public static final int lbfmodel = 0x7f120020;
    }

    public static final class string {
        private string() {}
        public static final int facesdk_accept_button = 0x7f130460;
        public static final int facesdk_access_camera = 0x7f130461;
        public static final int facesdk_access_camera_description = 0x7f130462;
        public static final int facesdk_access_camera_request = 0x7f130463;
        public static final int facesdk_camera_permission_required = 0x7f130464;
        public static final int facesdk_cancel = 0x7f130465;
        public static final int facesdk_checking = 0x7f130466;
        public static final int facesdk_expression_no_smiling = 0x7f130467;
        public static final int facesdk_expression_too_tilted = 0x7f130468;
        public static final int facesdk_eye_closed = 0x7f130469;
        public static final int facesdk_face_not_found = 0x7f13046a;
        public static final int facesdk_frame_face_away = 0x7f13046b;
        public static final int facesdk_frame_face_away_range = 0x7f13046c;
        public static final int facesdk_frame_face_closer = 0x7f13046d;
        public static final int facesdk_frame_face_closer_range = 0x7f13046e;
        public static final int facesdk_frame_face_inside = 0x7f13046f;
        public static final int facesdk_glare_extreme_lighting = 0x7f130470;
        public static final int facesdk_holdon_processing = 0x7f130471;
        public static final int facesdk_instruction = 0x7f130472;
        public static final int facesdk_instruction_guide_note = 0x7f130473;
        public static final int facesdk_instruction_guide_note1 = 0x7f130474;
        public static final int facesdk_instruction_guide_note2 = 0x7f130475;
        public static final int facesdk_instruction_guide_note3 = 0x7f130476;
        public static final int facesdk_instruction_guide_note4 = 0x7f130477;
        public static final int facesdk_instruction_top_title = 0x7f130478;
        public static final int facesdk_keep_holdon_processing = 0x7f130479;
        public static final int facesdk_message_agree = 0x7f13047a;
        public static final int facesdk_open_settings = 0x7f13047b;
        public static final int facesdk_proceed_button = 0x7f13047c;
        public static final int facesdk_processing = 0x7f13047d;
        public static final int facesdk_scan_fail = 0x7f13047e;
        public static final int facesdk_scan_fail_blurry = 0x7f13047f;
        public static final int facesdk_scan_fail_blurry_range = 0x7f130480;
        public static final int facesdk_scan_fail_title = 0x7f130481;
        public static final int facesdk_scan_identity = 0x7f130482;
        public static final int facesdk_scan_status_default = 0x7f130483;
        public static final int facesdk_scan_status_default_range = 0x7f130484;
        public static final int facesdk_scan_success = 0x7f130485;
        public static final int facesdk_try_again = 0x7f130486;
        public static final int facesdk_uploading_encrypt = 0x7f130487;
    }

    public static final class style {
        private style() {}
        public static final int LivenessCameraXNoActionBar = 0x7f140189;
        public static final int LivenessCameraXTextMessage = 0x7f14018a;
    }

    public static final class styleable {
        private styleable() {}
        public static final int[] GifDrawableView = {
            0x7f0402d1
        };
        public static final int GifDrawableView_gifSrc = 0;
    }
}
