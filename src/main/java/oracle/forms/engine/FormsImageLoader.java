/*
 * Resolves Forms icon names to AWT Images for one applet through a single shared instance.
 * setApplet chooses the base URL: the applet's code base when its imageBase parameter is codebase,
 * and its document base otherwise. setRegistry takes the icon path prefix and extension from the
 * registry's icons section. getDefaultImage and getCustomImage build a resource name and pass it
 * to loadFormsImage, which tries a class-path resource first when mJarFileUsed is set and
 * otherwise uses a URL relative to the base. Without an applet, each request returns null.
 */
package oracle.forms.engine;

import java.applet.Applet;
import java.awt.Image;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

public final class FormsImageLoader
{

        /**
         * The constructor is private, so callers reach the single instance through sharedInstance;
         * mImages lists the names served from the code base as built-in icons.
         */
        private FormsImageLoader()
        {
                mApplet = null;
                mImages =
                        (new String[] {
                                "badimage", "canqry", "copy", "cut", "delrec", "ellipsis", "entqry", "exeqry", "exit", "frame", 
                                "help", "insrec", "lockrec", "nxtblk", "nxtrec", "paste", "print", "prvblk", "prvrec", "pset", 
                                "save", "splash", "bgnd", "oracle_logo", "oracle_logo_light"
                        });
        }

        /**
         * Turns ClassNotFoundException into the unchecked NoClassDefFoundError, so callers need no
         * checked handler.
         */
        static Class classForName(String className)
        {
          try
          {
              return Class.forName(className);
          }
          catch(ClassNotFoundException e)
          {
              throw new NoClassDefFoundError(e.getMessage());
          }
        }

      public Applet getApplet()
        {
                return mApplet;
        }

        public Image getCustomImage(String imageName)
        {
                if(mApplet == null)
                        return null;
                Image returnImage = null;
                String imageBase = mApplet.getParameter("imageBase");
                String imageFullName;
                // A name that already ends in .gif or .jpeg, in any case, keeps its own extension;
                // any other name gets mImageExtension, so path icons/ and extension .gif turn logo
                // into icons/logo.gif.
                if(imageName.toLowerCase().endsWith(".gif") || imageName.toLowerCase().endsWith(".jpeg"))
                        imageFullName = mImagePath + imageName;
                else
                        imageFullName = mImagePath + imageName + mImageExtension;
                // An imageBase parameter that is set to anything but codebase turns off jar lookup
                // for this load and later ones, until getDefaultImage or setApplet sets the flag
                // again.
                if(imageBase != null && !imageBase.equalsIgnoreCase("codebase"))
                        mJarFileUsed = false;
                returnImage = loadFormsImage(mImageBase, imageFullName);
                return returnImage;
        }

        public Image getDefaultImage(String imageName)
        {
                if(mApplet == null)
                        return null;
                Image returnImage = null;
                String imageFullName;
                URL baseToUse;
                // A built-in name such as save ignores the registry path and extension and
                // resolves to oracle/forms/icons/save.gif under the code base; any other name uses
                // the registry path, the extension and the chosen base.
                if(isDefaultImage(imageName))
                {
                        baseToUse = mApplet.getCodeBase();
                        imageFullName = new StringBuffer(
                                        "oracle/forms/icons/").append(imageName)
                                        .append(".gif").toString();
                } else
                {
                        imageFullName = mImagePath + imageName + mImageExtension;
                        baseToUse = mImageBase;
                }
                // Default images always allow the jar lookup, and the flag stays set for later
                // loads until getCustomImage clears it.
                mJarFileUsed = true;
                returnImage = loadFormsImage(baseToUse, imageFullName);
                return returnImage;
        }

        private boolean isDefaultImage(String imageName)
        {
                // The lookup vector is built from mImages on the first call and then reused;
                // contains compares with equals, so matching is case-sensitive.
                if(mDefaultImages == null)
                {
                        mDefaultImages = new Vector(mImages.length);
                        for(int i = 0; i < mImages.length; i++)
                                mDefaultImages.addElement(mImages[i]);

                }
                return mDefaultImages.contains(imageName);
        }

        private Image loadFormsImage(URL base, String image)
        {
                if(mApplet == null)
                        return null;
                Image im = null;
                URL url = null;
                String JDKVersion = ((Main)mApplet).getJDKVersion();
                try
                {
                        // When the version string the applet reports starts with 1.1, the name is
                        // resolved only against the base URL, with no class-path lookup.
                        if(JDKVersion.startsWith("1.1"))
                        {
                                url = new URL(base, image);
                        } else
                        {
                                // look in the jar first, then fall back to the base URL
                                if(image != null && mJarFileUsed)
                                {
                                  // The Class object is looked up once and cached in the static
                                  // field, and the leading slash makes getResource search from the
                                  // class-path root rather than from this class's package.
                                  Class cls = cachedFormsImageLoaderClass != null ? cachedFormsImageLoaderClass : (cachedFormsImageLoaderClass = classForName("oracle.forms.engine.FormsImageLoader"));
                                  url = cls.getResource(new StringBuffer("/").append(image).toString());
                                }
                                if(url == null)
                                        url = new URL(base, image);
                        }
                        // Applet.getImage returns at once, and the pixels load later.
                        im = mApplet.getImage(url);
                }
                catch(MalformedURLException e)
                {
                        // A malformed URL gives null rather than an exception.
                        return null;
                }
                return im;
        }

        public void setApplet(Applet applet)
        {
                mApplet = applet;
                if(mApplet != null)
                {
                        String imageBase = mApplet.getParameter("imageBase");
                        // Only a parameter equal to codebase, ignoring case, selects the code base
                        // and turns on jar lookup; a missing or different value selects the
                        // document base and leaves mJarFileUsed as it was.
                        if(imageBase != null && imageBase.equalsIgnoreCase("codebase"))
                        {
                                mImageBase = mApplet.getCodeBase();
                                mJarFileUsed = true;
                        } else
                        {
                                mImageBase = mApplet.getDocumentBase();
                        }
                }
        }

        public void setRegistry(Registry systemRegistry)
        {
                // A null registry leaves the current path and extension unchanged.
                if(systemRegistry != null)
                {
                        mImagePath = systemRegistry.getEntry("icons", "iconpath");
                        if(mImagePath == null)
                                mImagePath = "";
                        // A non-empty path gets a trailing slash so that names can be appended
                        // directly, for example icons becomes icons/.
                        if(mImagePath != null && !mImagePath.equals("") && !mImagePath.endsWith("/"))
                                mImagePath = mImagePath + "/";
                        mImageExtension = systemRegistry.getEntry("icons", "iconextension");
                        // A missing or empty extension defaults to .gif, and one without a dot
                        // gets one, so png becomes .png.
                        if(mImageExtension == null || mImageExtension.equals(""))
                                mImageExtension = ".gif";
                        else
                        if(!mImageExtension.startsWith("."))
                                mImageExtension = "." + mImageExtension;
                }
        }

        public static FormsImageLoader sharedInstance()
        {
                return sInstance;
        }

        private URL mImageBase;
        private String mImagePath = "";
        private String mImageExtension = "";
        private Applet mApplet;
        private boolean mJarFileUsed = false;
        private String mImages[];
        private Vector mDefaultImages;
        /**
         * Created when the class loads, so sharedInstance never returns null.
         */
        private static FormsImageLoader sInstance = new FormsImageLoader();

  static Class cachedFormsImageLoaderClass;



}
