/*
 * Adds image-specific properties to the base component delegate and maps them onto a scroll box
 * whose content is a scaling image canvas. getProperty and setProperty switch on the numeric ID,
 * handle the image, scale, scroll style, canvas origin and border bevel locally, and pass every
 * other ID to the superclass. The image and the requested scale are cached in fields because each
 * depends on the other: a scale of 0 is turned into a fit percentage, and that needs an image. The
 * ALL_PROPERTIES and ALL_LISTENERS queries append this class's tables to the superclass answers.
 */
package oracle.forms.ui.delegates;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;

import oracle.ewt.EwtComponent;
import oracle.ewt.imageCanvas.ScalingImageCanvas;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.scrolling.scrollBox.ScrollBox;
import oracle.forms.properties.BorderBevel;
import oracle.forms.properties.ID;
import oracle.forms.properties.ImageScrollPolicy;
import oracle.forms.properties.PropertyInfo;
import oracle.forms.properties.PropertyMask;
import oracle.forms.ui.VImage;

public class VImageDelegate extends VComponentDelegate
{
	/**
	 * Static Class references filled on first use by loadClass inside the property table
	 * initializer. Later entries of the same type reuse them, as pointClass does for CANVAS_ORIGIN
	 * and SCROLL_POSITION.
	 */
	static Class borderBevelClass;
	static Class pointClass;
	static Class integerClass;
	static Class imageScrollPolicyClass;
	static Class imageClass;
	static Class dimensionClass;

	/**
	 * SCROLL_POSITION and VIEWPORT_SIZE carry only GETTABLE because they are read from the scroll
	 * box; the other five can be read and set.
	 */
	private static PropertyInfo[]
	mNewProperties =
	{
		new PropertyInfo
		(
			"BORDER_BEVEL",
			VImageDelegate.borderBevelClass!=null ? VImageDelegate.borderBevelClass : (VImageDelegate.borderBevelClass=loadClass("oracle.forms.properties.BorderBevel")), PropertyMask.addMasks(PropertyMask.GETTABLE, PropertyMask.SETTABLE)
		),
		new PropertyInfo
		(
			"CANVAS_ORIGIN",
			VImageDelegate.pointClass!=null ? VImageDelegate.pointClass : (VImageDelegate.pointClass=loadClass("java.awt.Point")), PropertyMask.addMasks(PropertyMask.GETTABLE, PropertyMask.SETTABLE)
		),
		new PropertyInfo
		(
			"SCALE",
			VImageDelegate.integerClass!=null ? VImageDelegate.integerClass : (VImageDelegate.integerClass=loadClass("java.lang.Integer")), PropertyMask.addMasks(PropertyMask.GETTABLE, PropertyMask.SETTABLE)
		),
		new PropertyInfo
		(
			"SCROLL_STYLE",
			VImageDelegate.imageScrollPolicyClass!=null ? VImageDelegate.imageScrollPolicyClass : (VImageDelegate.imageScrollPolicyClass=loadClass("oracle.forms.properties.ImageScrollPolicy")), PropertyMask.addMasks(PropertyMask.GETTABLE, PropertyMask.SETTABLE)
		),
		new PropertyInfo
		(
			"SCROLL_POSITION",
			VImageDelegate.pointClass!=null ? VImageDelegate.pointClass : (VImageDelegate.pointClass=loadClass("java.awt.Point")), PropertyMask.GETTABLE
		),
		new PropertyInfo
		(
			"VALUE",
			VImageDelegate.imageClass!=null ? VImageDelegate.imageClass : (VImageDelegate.imageClass=loadClass("java.awt.Image")), PropertyMask.addMasks(PropertyMask.GETTABLE, PropertyMask.SETTABLE)
		),
		new PropertyInfo
		(
			"VIEWPORT_SIZE",
			VImageDelegate.dimensionClass!=null ? VImageDelegate.dimensionClass : (VImageDelegate.dimensionClass=loadClass("java.awt.Dimension")), PropertyMask.GETTABLE
		)
	};

	/**
	 * Empty, so this delegate adds no names to the superclass listener list.
	 */
	private static String[]
	mNewListeners=new String[]{};

	/**
	 * Returned by SCROLL_STYLE until a value is set; the default is not pushed to the scroll box
	 * at construction.
	 */
	private ImageScrollPolicy mScrollPolicy=ImageScrollPolicy.NONE;

	private Image mImage=null;

	/**
	 * Null until SCALE is set. It holds 0 only while a fit was requested and no image was present;
	 * once a fit is computed it holds that percentage instead.
	 */
	private Integer mScale=null;

	private BorderBevel mBorderBevel;

	public VImageDelegate(VImage vImage)
	{
		super(vImage);
	}
 /**
  * Computes the largest whole percentage at which the image fits the canvas inner area on both
  * axes, by taking the smaller axis ratio. For a 400x200 image in a 200x150 area: 100*200/400 = 50
  * and 100*150/200 = 75, so the result is 50. Integer division truncates. mImage must be non-null
  * and its width and height must be positive.
  */
 private Integer adjustToFit(){
	 int xSize=mImage.getWidth(getImageCanvas()) , ySize=mImage.getHeight(getImageCanvas());
	 Dimension innerSize=((LWComponent)getImageCanvas()).getInnerSize();
	 int xInnSize=innerSize.width, yInnSize=innerSize.height;
	 int scale=Math.min (100*xInnSize / xSize , 100*yInnSize / ySize); 
	 return new Integer(scale);
 }

	/**
	 * Rethrows ClassNotFoundException as the unchecked NoClassDefFoundError, so it can be used in
	 * static field initializers, where a failure surfaces during class initialization.
	 */
	static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException cnfe)
		{
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}

	/**
	 * The component must be a ScrollBox whose content is a ScalingImageCanvas; otherwise the casts
	 * throw ClassCastException.
	 */
	public final ScalingImageCanvas getImageCanvas()
	{
		return (ScalingImageCanvas)((ScrollBox)getComponent()).getContent();
	}

	public Object getProperty(final ID id)
	{
		Object value;

		switch (id.toID())
		{
			case 131: /* VALUE */ value=mImage; break;
			// Viewport size and scroll position are read live from the component as a ScrollBox,
			// not cached.
			case 396: /* VIEWPORT_SIZE */ value=((ScrollBox)getVImage()).getViewPortSize(); break;
			case 395: /* SCROLL_POSITION */ value=((ScrollBox)getVImage()).getScrollPosition(); break;
			case 386: /* SCALE */ value=mScale; break;
			case 387: /* SCROLL_STYLE */ value=mScrollPolicy; break;
			case 139: /* CANVAS_ORIGIN */ value=getImageCanvas().getCanvasOrigin(); break;
			case 152: /* BORDER_BEVEL */ value=mBorderBevel; break;
			case 511: /* ALL_PROPERTIES */ value=concatenate((Object[])super.getProperty(ID.ALL_PROPERTIES),mNewProperties); break;
			case 512: /* ALL_LISTENERS */ value=concatenate((Object[])super.getProperty(ID.ALL_LISTENERS),mNewListeners); break;
			default: value=super.getProperty(id);
		}
		return value;
	}

	public final VImage getVImage()
	{
		return (VImage)getComponent();
	}

	
	/**
	 * The bevel's ID indexes the superclass border painter table sBorder. A null bevel causes a
	 * NullPointerException, after null has already been stored.
	 */
	public void setBorderBevel(EwtComponent component, Object bevel)
	{
		mBorderBevel = (BorderBevel) bevel;
	   
		component.setBorderPainter( sBorder[ mBorderBevel.toID() ] );
	}

	/**
	 * Returns true for IDs handled here, and the superclass result for any other ID.
	 */
	public boolean setProperty(final ID id,final Object value)
	{
		boolean retValue=true;
		VImage vImage=getVImage();
		switch (id.toID())
		{
			case 131: // VALUE
			// The image is cached before the fit check because adjustToFit reads mImage.
			mImage=((Image)value);
					vImage.setImage((Image)value);
					// a scale of 0 means fit the image into the canvas
					if (mScale!=null && mScale.intValue()==0)
					{
					
						// Reached when SCALE 0 was set before any image existed. The fit is
						// computed now against the new image and replaces the 0.
						mScale=adjustToFit();
						vImage.setScale(mScale);
					}
				 
				break;
			case 386: // SCALE
					 
					mScale=(Integer)value;
					if (mScale.intValue()==0)
					{
						// With no image, 0 stays in mScale and setScale is skipped, so the next
						// VALUE computes the fit.
						if ( mImage==null )
							
							break;
						
						mScale=adjustToFit();
						
					}
					vImage.setScale(mScale);
			  
				
			break;
			case 387: // SCROLL_STYLE
					mScrollPolicy=(ImageScrollPolicy)value;
					setScrollPolicy(mScrollPolicy);
				break;
			// The value must be a Point; its x and y become the canvas origin.
			case 139: /* CANVAS_ORIGIN */ vImage.setCanvasOrigin(((Point)value).x,((Point)value).y); break;
			case 152: /* BORDER_BEVEL */ setBorderBevel(vImage,value);break;
			
		
			default: retValue=super.setProperty(id,value);
		}
		return retValue;
	}

	/**
	 * Maps the policy ID onto the scroll box display policies. ID 1 sets horizontal to 1, ID 2
	 * sets vertical to 1, and ID 3 sets both; any other ID leaves both at 2.
	 */
	private void setScrollPolicy(ImageScrollPolicy policy)
	{
		// display policies for the horizontal and vertical scrollbars
		int horizontalPolicy=2;
		int verticalPolicy=2;

		switch (policy.toID())
		{
			case 1: horizontalPolicy=1; break;
			case 2: verticalPolicy=1; break;
			case 3:
				verticalPolicy=1;
				horizontalPolicy=1;
				break;
			default: break;
		}
		((ScrollBox)getVImage()).setHDisplayPolicy(horizontalPolicy);
		((ScrollBox)getVImage()).setVDisplayPolicy(verticalPolicy);
	}
}
