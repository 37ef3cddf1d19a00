/*
 * Stand-in for the com.bxl SDK's MuPDF wrapper, handing on to PDFBox: opens a PDF, counts its pages
 * and renders a page as an Android Bitmap at a width in dots.
 */
package com.bxl.mupdf;

import android.content.Context;
import android.graphics.Bitmap;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;

public class MuPDFCore {
	private final PDDocument document;

	public MuPDFCore(Context context, String fileName) throws IOException {
		document = Loader.loadPDF(Files.readAllBytes(Paths.get(fileName)));
	}

	public int countPages() {
		return document.getNumberOfPages();
	}

	/** Page pageIndex (from 0) scaled to width dots, on white. */
	public Bitmap renderPage(int pageIndex, int width) {
		try {
			PDRectangle box = document.getPage(pageIndex).getCropBox();
			BufferedImage image = new PDFRenderer(document).renderImage(pageIndex, width / box.getWidth());
			int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
			return Bitmap.createBitmap(pixels, image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
		} catch (IOException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}
}
