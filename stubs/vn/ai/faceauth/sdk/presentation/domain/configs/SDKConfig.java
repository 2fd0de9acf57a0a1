// Stand-in for the face authentication SDK's configuration (vn.ai.faceauth ... SDKConfig): the
// colours of its screens, whether it runs on its own, can be cancelled and shows its guide, and the
// nonce its signed result carries.
package vn.ai.faceauth.sdk.presentation.domain.configs;

public final class SDKConfig {
    public final String primaryColor;
    public final String secondaryColor;
    public final String ovalColor;
    public final String errorColor;
    public final String closeColor;
    public final String textColor;
    public final String textButtonColor;
    public final String backgroundColor;
    public final boolean isAutoProcess;
    public final boolean isCancelable;
    public final boolean isShowGuideScreen;
    public final String nonce;

    public SDKConfig(String primaryColor, String secondaryColor, String ovalColor, String errorColor,
            String closeColor, String textColor, String textButtonColor, String backgroundColor,
            boolean isAutoProcess, boolean isCancelable, boolean isShowGuideScreen, String nonce) {
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.ovalColor = ovalColor;
        this.errorColor = errorColor;
        this.closeColor = closeColor;
        this.textColor = textColor;
        this.textButtonColor = textButtonColor;
        this.backgroundColor = backgroundColor;
        this.isAutoProcess = isAutoProcess;
        this.isCancelable = isCancelable;
        this.isShowGuideScreen = isShowGuideScreen;
        this.nonce = nonce;
    }
}
