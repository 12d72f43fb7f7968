/*
 * Prints one captured image on a single page. A caller sets the image and its size with setImage
 * and may name the job with setJobName, then calls doPrint, which shows the print dialog and, if
 * it is accepted, prints. The print job calls print, which draws the image at the top left of the
 * imageable area, scaled down when needed.
 */
package oracle.forms.handler;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

/**
 * Prints a captured form image on a single page.
 */

class FormPrintableImpl implements Printable
{
	private Image mPrintImage;
	private double mImageWidth;
	private double mImageHeight;
	private String mPrintJobName = null;

	public FormPrintableImpl()
	{
	}

	/**
	 * Nothing prints when no printer job is available or when the user cancels the dialog, and
	 * exceptions thrown while printing are swallowed.
	 */
	public void doPrint ()
	{
		PrinterJob printJob = PrinterJob.getPrinterJob();
		if (printJob != null)
		{
			printJob.setPrintable(this);
			if (mPrintJobName != null)
				printJob.setJobName(mPrintJobName);
			if (printJob.printDialog())
			{
				try {
					printJob.print();
				} catch (Exception e) 
				{
					// printing failures are ignored
				}					  

			}
		}
	}

	public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException
	{
		// Only page index 0 exists.
		if (pageIndex >= 1)
			return NO_SUCH_PAGE;

		Graphics2D g2d = (Graphics2D)g;
		g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());

		// scale Image capture if it's larger than the page size.
		double rWidth = 1.0;
		double rHeight = 1.0;
		double r = 1.0;

		if (mImageWidth > pageFormat.getImageableWidth())
			rWidth = pageFormat.getImageableWidth() / mImageWidth;

		if (mImageHeight > pageFormat.getImageableHeight())
			rHeight = pageFormat.getImageableHeight() / mImageHeight;

		// The smaller ratio scales both sides and keeps the aspect ratio: an image 1000 by 500 on
		// an imageable area 500 by 700 gives rWidth 0.5 and rHeight 1.0, so it is drawn at 500 by
		// 250; smaller images are never scaled up.
		r = Math.min(rWidth, rHeight);
		if (r < 1)
		{
			mImageWidth *= r;
			mImageHeight *= r;
		}

		// With no image the page is still reported as existing, so a blank page is printed.
		if (mPrintImage != null)
			g2d.drawImage(mPrintImage, 0, 0, Math.round((float)mImageWidth),
								Math.round((float)mImageHeight), null);

		return PAGE_EXISTS;
	}

	public void setImage (Image printImage, int width, int height)
	{
		mPrintImage = printImage;
		mImageWidth = (double)width;
		mImageHeight = (double)height;
	}

	public void setJobName(String aJobname)
	{
		mPrintJobName = aJobname;
	}

}
