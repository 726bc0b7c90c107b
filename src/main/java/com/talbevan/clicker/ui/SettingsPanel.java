/*
 * Builds a settings popup as a Table over a stretched nine-patch: title, sound toggle, cloud
 * popup, cloud status label and, only when vkManager reports a ready session, a login row with
 * button, name and avatar. The panel subscribes to LOAD_CLOUD on EventBus in the constructor and
 * unsubscribes in remove(). The avatar arrives later through onPhotoLoaded as image bytes, which
 * become a texture owned by this panel and disposed in clear().
 */
package com.talbevan.clicker.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.ScreenManager;
import com.talbevan.clicker.callback.PhotoListener;
import com.talbevan.clicker.logic.EventBus;
import com.talbevan.clicker.logic.GameEvent;
import com.talbevan.clicker.logic.GameEventListener;
import com.talbevan.clicker.photo.PhotoLoader;
import com.talbevan.clicker.text.FontStyle;
import com.talbevan.clicker.text.LocalizedText;
import com.talbevan.clicker.buttons.PressableGroup;
import com.talbevan.clicker.dialog2.LogoutDialog;

public class SettingsPanel extends Table implements PhotoListener, GameEventListener {

    final Image headerImage;
    private final PhotoLoader avatarLoader;
    private Image avatarImage;

    SoundToggle soundToggle;
    private Texture avatarTexture;
    final Image backgroundImage;
    StyledLabel dpsLabel;
    CloudPopup profilePanel;


    public SettingsPanel() {
        // NinePatch insets are left 99, right 137, top 142, bottom 117, so the corners keep their
        // size when the image is stretched to 460×450.
        NinePatch patch = new NinePatch(Assets.atlas.findRegion("pop-up_yellow"), 99, 137, 142, 117);
        backgroundImage = new Image(patch);
        backgroundImage.setSize(460, 450);
        addActor(backgroundImage);
        setSize(backgroundImage.getWidth(), backgroundImage.getHeight());
        headerImage = new Image(Assets.atlas.findRegion("settings_element"));
        addActor(headerImage);
        // Half of the header sticks out above the top edge, 3 px lower; it is placed again
        // whenever the height changes.
        headerImage.setPosition(35, getHeight() - headerImage.getHeight() / 2 - 3);
        //Header
        {
            StyledLabel titleLabel = new StyledLabel(FontStyle.HEAVY_80_B);
            titleLabel.setText(LocalizedText.SETTINGS.toString());
            titleLabel.setAlignment(Align.center);
            // Every row spans three columns to match the three cells of the login row.
            add(titleLabel).colspan(3).height(82).padLeft(70).row();
            add().colspan(3).height(34).row();
        }
        // SOUND
        soundToggle = new SoundToggle();
        add(soundToggle).colspan(3).row();
        add().colspan(3).height(29).row();
        // Shows the cloud-save manager's status text, not a DPS value.
        dpsLabel = new StyledLabel(LabelStyle.DPS);
        profilePanel = new CloudPopup();
        add(profilePanel).colspan(3).row();

        dpsLabel.setText(ClickerGame.instance.getCloudSaveManager().getStatusText());
        dpsLabel.setAlignment(Align.center);
        add(dpsLabel).colspan(3).height(55).row();
        // avatarLoader is final and so is assigned on both branches; buildLoginBlock runs only
        // after it is set because it calls load on it.
        if (ClickerGame.vkManager != null && ClickerGame.vkManager.isVkSessionReady()) {
            avatarLoader = new PhotoLoader("vfp");
            buildLoginBlock();
        } else {
            avatarLoader = null;
        }
        // The expanding empty row takes the spare height, so the rows above stay packed at the
        // top.
        add().expandY().row();

        // Refreshes the DPS text and cloud block whenever a cloud load finishes, until remove().
        EventBus.addListener(GameEvent.LOAD_CLOUD, this);
    }

    private void buildLoginBlock() {

        Group loginGroup = new Group();
        // The 170×70 frame and the 160×60 button centred on it leave a 5 px border on each side
        // ((170-160)/2).
        NinePatchDrawable drawable = new NinePatchDrawable(new NinePatch(Assets.atlas.findRegion("btn_vk_back"), 25, 25, 25, 25));
        Image image = new Image(drawable);
        image.setSize(170, 70);
        loginGroup.addActor(image);
        loginGroup.setSize(image.getWidth(), image.getHeight());
        NinePatchDrawable buttonDrawable = new NinePatchDrawable(new NinePatch(Assets.atlas.findRegion("btn_vk"), 12, 70, 2, 2));
        BitmapFont font = Assets.getFont(FontStyle.BLACK_55_B);

        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
        // A fresh BitmapFont over the shared data; the scale goes on the button's label, not on
        // that shared data, so other users of this font style keep theirs.
        style.font = new BitmapFont(font.getData(), font.getRegion(), true);
        style.fontColor = Color.WHITE;

        style.up = buttonDrawable;
        // The pressed state is the same patch tinted with the shared shade colour.
        style.down = buttonDrawable.tint(PressableGroup.SHADE_COLOR);

        String buttonText = ClickerGame.vkManager != null && ClickerGame.vkManager.isVkSessionReady() ? LocalizedText.getText("logout") : "Login";
        final TextButton button = new TextButton(buttonText, style);
        button.getLabel().setFontScale(ClickerGame.fontScale);
        button.getLabel().setAlignment(Align.left);
        button.setSize(160, 60);
        loginGroup.addActor(button);
        button.setPosition((loginGroup.getWidth() - button.getWidth()) * 0.5f,
                (loginGroup.getHeight() - button.getHeight()) * 0.5f
        );

        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (ClickerGame.vkManager != null) {
                    if (ClickerGame.vkManager.isVkSessionReady()) {
                        LogoutDialog logoutDialog = new LogoutDialog(ScreenManager.getStage());
                        ScreenManager.getStage().addActor(ClickerGame.messageListener);
                        logoutDialog.open();
                    } else {
                        ClickerGame.vkManager.submitAction(null);
                    }
                }
                super.clicked(event, x, y);
            }
        });

        font = Assets.getFont(FontStyle.HEAVY_46);
        // As with the button, a separate BitmapFont over the shared glyph data, scaled through the
        // label.
        Label.LabelStyle nameStyle = new Label.LabelStyle(new BitmapFont( font.getData(), font.getRegion(), true), Color.WHITE);
        String name = "";

        if (ClickerGame.vkManager != null && ClickerGame.vkManager.isVkSessionReady()) {
            // Missing name parts are skipped: first name "Ann" with a null last name gives "Ann",
            // and both null gives "".
            name = ClickerGame.vkManager.getFirstName() != null ? ClickerGame.vkManager.getFirstName() : "";
            name += ClickerGame.vkManager.getLastName() != null ? " " + ClickerGame.vkManager.getLastName() : "";
        }

        Label nameLabel = new Label(name, nameStyle);
        nameLabel.setFontScale(ClickerGame.fontScale);
        nameLabel.setWrap(true);
        avatarImage = new Image();
        String url = ClickerGame.vkManager != null && ClickerGame.vkManager.isVkSessionReady() ? ClickerGame.vkManager.getAvatarUrl() : null;
        if (url == null) {
            // Without a URL, this file name is passed to the loader instead.
            url = "no_avatar.jpg";
        }
        // Loading is asynchronous; the result comes back through onPhotoLoaded, and until then the
        // avatar cell is an empty 70×70 image.
        avatarLoader.load(url, this);
        add().colspan(3).height(10).row();
        // The three cells are 170 + (100 + 20 padding) + 70 px wide.
        add(loginGroup).size(170, 70);
        add(nameLabel).width(100).padLeft(10).padRight(10);
        add(avatarImage).size(70, 70).row();
        // Grows the background by 100 px for the extra row, then resizes the table and moves the
        // header back onto the new top edge.
        backgroundImage.setHeight(backgroundImage.getHeight() + 100);
        setSize(backgroundImage.getWidth(), backgroundImage.getHeight());
        headerImage.setPosition(35, getHeight() - headerImage.getHeight() / 2 - 3);
    }

    @Override
    public void onEvent(GameEvent event) {
        // Refreshes for any event delivered; only LOAD_CLOUD is subscribed. invalidate() makes the
        // table lay out again for the new label size.
        dpsLabel.setText(ClickerGame.instance.getCloudSaveManager().getStatusText());
        profilePanel.updateState();
        invalidate();        
    }

    @Override
    public void onPhotoLoaded(byte[] bytes) {
        // Null or empty data keeps the current avatar.
        if (bytes != null && bytes.length > 0) {
            avatarImage.setVisible(false);
            Pixmap pixmap = new Pixmap(bytes, 0, bytes.length);
            // The previous texture is disposed before it is replaced, so repeated loads don't hold
            // several GPU textures.
            if(avatarTexture != null) {
                avatarTexture.dispose();
            }
            avatarTexture = new Texture(pixmap);
            // The pixmap is only needed for the upload into the texture, so it is freed right
            // away.
            pixmap.dispose();
            avatarImage.setDrawable(new TextureRegionDrawable(new TextureRegion(avatarTexture)));
            avatarImage.setVisible(true);
        }
    }

    @Override
    public void clear() {
        // Releases the avatar texture and stops and disposes the loader before the base class
        // removes the children.
        if(avatarTexture != null) {
            avatarTexture.dispose();
        }
        if (avatarLoader != null) {
            avatarLoader.cancel();
            avatarLoader.dispose();
        }
        super.clear();
    }

    /**
     * Closing the panel takes it off the bus.
     */
    @Override
    public boolean remove() {
        EventBus.removeListener(GameEvent.LOAD_CLOUD, this);
        return super.remove();
    }
}
