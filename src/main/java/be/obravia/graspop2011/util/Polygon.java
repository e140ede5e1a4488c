/*
 * Holds a closed polygon in integer coordinates, with the first vertex repeated at the end of xs
 * and ys so that edge i always runs to index i+1. The constructor computes the centroid into cx
 * and cy once. contains tests a point by ray crossing, area and signedArea use the shoelace sum,
 * and draw scales and shifts the outline.
 */
package be.obravia.graspop2011.util;

import javax.microedition.lcdui.Graphics;

import net.jscience.math.MathFP;

public class Polygon {

	  public int xs[];
	  public int ys[];
	  public int cx;
	  public int cy;
	  private int sides;
	  
	 
	  /**
	   * x and y must be equal-length and non-empty; the polygon keeps its own copies.
	   */
	  public Polygon(int[] x, int[] y) {
		  
		  	// repeat the first point at the end for centroid calculation
		  	xs = new int[x.length+1];
		  	for (int i = 0; i < x.length; i++) {
		  		xs[i] = x[i];
			}
		    xs[x.length] = x[0];
		    
			ys = new int[y.length+1];
		  	for (int i = 0; i < y.length; i++) {
		  		ys[i] = y[i];
			}
		    ys[y.length] = y[0];
		    sides = x.length;
		    
		    //update centroid
		    centroid();
	  }

	  
	  public boolean contains(int x, int y) {
		
		  // odd nodes algorithm
		  boolean oddTransitions = false;
		  for( int i = 0, j = sides -1; i < sides; j  = i++) {
		      if( (ys[i] < y && ys[j] >= y ) || (ys[j] < y && ys[i] >= y)) {
		        // Finds where edge j-i crosses row y and flips the flag when that crossing lies
		        // left of x; an odd number of flips means the point is inside.
		        if( xs[i]+ MathFP.toLong(MathFP.mul(MathFP.div(MathFP.toFP(y-ys[i]), MathFP.toFP(ys[j]-ys[i])), MathFP.toFP(xs[j]-xs[i])))<x ) {
		        	oddTransitions = !oddTransitions;
		        }
		      }
		            
		  }
		  return oddTransitions;
	  }

	  
	  /**
	   * Polygon centroid formula: the sums over the edges are divided by 6 times the signed area
	   * from signedArea(), so either vertex order gives the same centre.
	   */
	  private void centroid() {
		    cx = 0;
		    cy = 0;
		    for (int i = 0; i < sides; i++) {
		      // Example: the square (0,0),(10,0),(10,10),(0,10) sums to 3000 for both cx and cy;
		      // dividing by 6 times its area of 100 gives a centroid of 5,5.
		      cx += (xs[i] + xs[i + 1]) * (xs[i] * ys[i + 1] - ys[i] * xs[i + 1]);
		      cy += (ys[i] + ys[i + 1]) * (xs[i] * ys[i + 1] - ys[i] * xs[i + 1]);
		    }
		    // fixed point arithmetic
		    long factorFP = MathFP.mul(MathFP.toFP(6), MathFP.toFP(signedArea()));
		    System.out.println(MathFP.toFP(cx) + " " +factorFP);
		    cx = (int) MathFP.toLong(MathFP.div(MathFP.toFP(cx), factorFP));
		    cy = (int) MathFP.toLong(MathFP.div(MathFP.toFP(cy), factorFP));
		}
	  
	  public int area(){
	        int sArea = signedArea();
	        if(sArea<0) return -sArea;
	        return sArea;
	    
	  }
	  
	  public int signedArea(){
		  int sum = 0;
	      for(int i=0; i<sides;i++){
	          sum+=xs[i] * ys[i+1] - ys[i] * xs[i+1];      
	      }
	      // For the same square the sum is 200, giving 100; reversing the vertex order gives -100.
	      return (int) MathFP.toLong(MathFP.div(MathFP.toFP(sum), MathFP.toFP(2)));
	  }
	  
	  public void draw(Graphics g, int xCorr, int yCorr, int zoomDenominator) {
	    for (int i = 0; i < sides; i++) {
	      g.drawLine(xs[i]/zoomDenominator - xCorr, ys[i]/zoomDenominator - yCorr, xs[(i + 1) % sides]/zoomDenominator - xCorr, ys[(i + 1) %sides]/zoomDenominator - yCorr);
	    }
	  }
}
