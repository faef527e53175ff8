/*
 * Looks up and inflates resources by name from whatever ProxyContextImpl wraps, which outside
 * debug mode is the plugin file. getInstance keeps one instance and one shared static
 * proxyContext, and rebuilds both when called with a context other than the one the current proxy
 * wraps. Each getter asks that proxy's Resources for an identifier by type and the proxy's package
 * name, then loads the value. getAnim parses animation XML itself through createAnimationFromXml,
 * and the path helpers build asset URLs and native library paths from ResSetting.
 */
package com.raldanor.resloader;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ReflectResource {

    //单例模式
    private static ReflectResource mInstance;
    /**
     * Static and assigned in the constructor, so every caller shares the proxy of the most
     * recently built instance.
     */
    public static ProxyContextImpl proxyContext;

    private ReflectResource(ProxyContextImpl proxyContext) {
        this.proxyContext = proxyContext;
    }
    public static ReflectResource getInstance(Context context) {
        return getInstance(context, true);
    }
    /**
     * 获取实例；context 变化时重新创建
     * @param context
     * @param checkApplicationContext 为 true 时不允许传入 ApplicationContext
     * @return
     */
    public static ReflectResource getInstance(Context context, boolean checkApplicationContext) {
        if (checkApplicationContext) {
            // With the check on, passing the application context throws. Callers must pass a
            // non-application context unless they use the two-argument form with false.
            if (context.getClass().equals("Application") || context.equals(context.getApplicationContext())) {
                throw new IllegalArgumentException("ReflectResource of Context can't be ApplicationContext!!!");
            }
        }
        try {
            // A new proxy and instance are built when none exists or when context differs from the
            // proxy's base context. Alternating between two contexts therefore rebuilds the plugin
            // class loader and resources on each switch. If this check throws, the catch block
            // builds a new instance anyway.
            if (mInstance == null
                || proxyContext==null
                || (proxyContext!=null && !context.equals(proxyContext.getBaseContext()))) {
                synchronized (ReflectResource.class) {
                    ProxyContextImpl proxyContext = new ProxyContextImpl(context, ResSetting.getInstance().isDebug());
                    mInstance = new ReflectResource(proxyContext);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TAG", "err:" + e.getMessage());
            synchronized (ReflectResource.class) {
                ProxyContextImpl proxyContext = new ProxyContextImpl(context, ResSetting.getInstance().isDebug());
                mInstance = new ReflectResource(proxyContext);
            }
        }
        return mInstance;
    }

    public Resources getResouces() {
        return proxyContext.getResources();
    }

    public AssetManager getAsset() {
        return proxyContext.getAssets();
    }

    // 获取布局id
    public int getLayoutId(String resName) {
        // getIdentifier returns 0 when the package has no resource of that name and type. Methods
        // that then load by this id throw Resources.NotFoundException.
        return proxyContext.getResources().getIdentifier(resName, "layout", proxyContext.getPackageName());
    }

    // 获取布局view
    public View getLayoutView(String resName) {
        // The inflater comes from the proxy, which outside debug mode clones it into the proxy
        // context, so references inside the plugin layout resolve against plugin resources. With
        // no root, the top view's layout parameters from the XML are not applied.
        LayoutInflater inflater = (LayoutInflater) proxyContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        XmlResourceParser xmlParser = proxyContext.getResources().getLayout(getLayoutId(resName));
        View mainView = inflater.inflate(xmlParser, null);
        return mainView;
    }

    // 获取布局view
    public View getLayoutView(String resName, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) proxyContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        XmlResourceParser xmlParser = proxyContext.getResources().getLayout(getLayoutId(resName));
        // With a non-null parent the view is attached to it and the parent is returned, not the
        // inflated view. With a null parent this matches the single-argument form.
        View mainView = inflater.inflate(xmlParser, parent);
        return mainView;
    }
    // 获取布局view
    public View getLayoutView(int resid, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) proxyContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        XmlResourceParser xmlParser = proxyContext.getResources().getLayout(resid);//获取layout
        View mainView = inflater.inflate(xmlParser, parent);
        return mainView;
    }

    // 获取布局view
    public View getLayoutView(String resName, ViewGroup parent, boolean attachToRoot) {
        LayoutInflater inflater = (LayoutInflater) proxyContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        XmlResourceParser xmlParser = proxyContext.getResources().getLayout(getLayoutId(resName));
        // With attachToRoot false, parent only supplies layout parameters for the returned view,
        // which is not added to it.
        View mainView = inflater.inflate(xmlParser, parent, attachToRoot);
        return mainView;
    }

    // 根据组件名字获取组件id
    public int getWidgetViewID(String name) {
        return proxyContext.getResources().getIdentifier(name, "id", proxyContext.getPackageName());
    }

    //根据组件名字获取组件
    public View getWidgetView(View layoutView, String name) {
        // Searches layoutView's tree for the id that the name resolves to in the proxy's package.
        return layoutView.findViewById(getWidgetViewID(name));
    }

    //获取drawable id
    public int getDrawableId(String name) {
        return proxyContext.getResources().getIdentifier(name, "drawable", proxyContext.getPackageName());
    }

    //获取drawable
    public Drawable getDrawable(String name) {
        return proxyContext.getResources().getDrawable(getDrawableId(name));
    }

    //获取drawable
    public Drawable getDrawable(int id) {
        return proxyContext.getResources().getDrawable(id);
    }

    //根据字符串名字获取字符串id
    public int getStringId(String name) {
        return proxyContext.getResources().getIdentifier(name, "string", proxyContext.getPackageName());
    }

    //根据字符串名字获取字符串
    public String getString(String resName) {
        return proxyContext.getResources().getString(getStringId(resName));
    }

    //根据字符串id获取字符串
    public String getString(int resid) {
        return proxyContext.getResources().getString(resid);
    }

    //根据动画名字获取动画id
    public int getAnimId(String name) {
        return proxyContext.getResources().getIdentifier(name, "anim", proxyContext.getPackageName());
    }

    //获取动画的xmlParser
    public XmlPullParser getAnimXml(String name) {
        return proxyContext.getResources().getAnimation(getAnimId(name));
    }

    //获取动画
    public Animation getAnim(Context context, String name) {
        Animation animation = null;
        XmlPullParser xmlPullParser = getAnimXml(name);
        AttributeSet attributeSet = Xml.asAttributeSet(xmlPullParser);
        try {
            // Only XmlPullParserException and IOException are caught, and they yield null. The
            // RuntimeException thrown for an unknown tag reaches the caller. The animations are
            // built with the context argument, not the proxy.
            animation = createAnimationFromXml(context, xmlPullParser, null, attributeSet);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return animation;
    }

    //解析生成动画
    private Animation createAnimationFromXml(Context c, XmlPullParser parser, AnimationSet parent, AttributeSet attrs) throws XmlPullParserException, IOException {
        // The loop stops at the end tag of the starting depth or at end of document.
        int depth = parser.getDepth();
        Animation temp = null;

        int type;
        // The loop runs until the end tag at or above the starting depth, or the end of the
        // document. The AttributeSet wraps the same parser, so each constructor reads the
        // attributes of the tag the parser is on. Example: for a set holding alpha and scale, the
        // outer call creates the AnimationSet and recurses, the inner call adds alpha and scale
        // and stops at the closing set tag, and the outer call returns the set.
        while (((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth) && type != XmlPullParser.END_DOCUMENT) {
            if (type == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if (name.equals("set")) {
                    temp = new AnimationSet(c, attrs);
                    createAnimationFromXml(c, parser, (AnimationSet) temp, attrs);
                } else if (name.equals("alpha")) {
                    temp = new AlphaAnimation(c, attrs);
                } else if (name.equals("scale")) {
                    temp = new ScaleAnimation(c, attrs);
                } else if (name.equals("rotate")) {
                    temp = new RotateAnimation(c, attrs);
                } else {
                    if (!name.equals("translate")) {
                        throw new RuntimeException("Unknown animation name: " + parser.getName());
                    }

                    temp = new TranslateAnimation(c, attrs);
                }
                // temp ends as the last animation started at this level, so with a single root
                // element the top call returns that root. Nested children reach the result only
                // through parent.addAnimation.
                if (parent != null) {
                    parent.addAnimation(temp);
                }
            }
        }
        return temp;
    }

    //获取color id
    public int getColorId(String name) {
        return proxyContext.getResources().getIdentifier(name, "color", proxyContext.getPackageName());
    }

    //获取color
    public int getColor(String name) {
        return proxyContext.getResources().getColor(getColorId(name));
    }

    //获取color
    public int getColor(int colorid) {
        return proxyContext.getResources().getColor(colorid);
    }

    //获取dimen id
    public int getDimensId(String name) {
        return proxyContext.getResources().getIdentifier(name, "dimen", proxyContext.getPackageName());
    }

    //获取dimen
    public float getDimens(String name) {
        return proxyContext.getResources().getDimension(getDimensId(name));
    }

    public int getRawId(String name) {
        return proxyContext.getResources().getIdentifier(name, "raw", proxyContext.getPackageName());
    }

    public int getStyleId(String name) {
        return proxyContext.getResources().getIdentifier(name, "style", proxyContext.getPackageName());
    }

    public InputStream openRawResource(String name) {
        // Throws Resources.NotFoundException when the name is not a raw resource in the proxy's
        // package. The caller owns the returned stream and must close it.
        return proxyContext.getResources().openRawResource(getRawId(name));
    }

    public String getAssetsFolderPath() {
        return ResSetting.getInstance().getAssetsPath();
    }

    public String getLibFolderPath() {
        return ResSetting.getInstance().getLibPath();
    }

    public String getAssetsFilePath(String name) {
        String result;
        if (proxyContext.isDebug()) {
            result = "file:///android_asset/" + name;
        } else {
            result = "file://" + getAssetsFolderPath() + "/" + name;
        }
        return result;
    }

    public void loadSo(String libName) {
        String result = getLibFolderPath() + File.separator + libName;
        // System.load needs an absolute path and the full file name, so libName must include any
        // lib prefix and .so suffix. A missing or incompatible file makes it throw
        // UnsatisfiedLinkError.
        System.load(result);
    }

}
