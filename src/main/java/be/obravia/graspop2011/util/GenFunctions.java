/*
 * Static helpers used across the app: cutting an id at a delimiter, pausing the calling thread,
 * sorting a Vector in place with a Comparator, lowercasing and swapping characters, checking text
 * for content, and timing code sections. The timing pair shares the static prevTime and counter,
 * so beginTime must run before each endTime.
 */
package be.obravia.graspop2011.util;

import be.obravia.graspop2011.comparator.Comparator;
import be.obravia.graspop2011.comparator.IComparator;

import java.util.Vector;

public class GenFunctions {
	private static String tempText;
	
	/**
	 * Returns the part before the first delimiter, e.g. "12_a" with "_" gives "12"; without the
	 * delimiter indexOf gives -1 and substring throws.
	 */
	public static String splitId(String id, String delimiter){
		int temp = id.indexOf(delimiter);		
		String intid = id.substring(0, temp);
		return intid;
	}

	private static int debugLenght = 25;
	
	public static void debug(String text){
	}

	public static void pauseThread(int miliseconds){
		try {
			System.out.println("pause");
			Thread.currentThread().sleep(miliseconds);
			System.out.println("continue");
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	public static Vector sort(Vector vector, Comparator comparator, boolean ascending){
		try {
		insertionSort(vector, comparator, ascending);
		} catch (Exception e) {
		}
		return vector;
	}
	
	private static void insertionSort(Vector vect, Comparator comparator, boolean asc) {
		if (asc) {
			// sort from smallest to largest
			for (int i = 1; i < vect.size(); i++) {
				IComparator x = (IComparator) vect.elementAt(i);
				int j = i;
				// Shifts neighbours one slot right until x fits; the strict comparison leaves
				// equal elements in their order, so the sort is stable.
				while (j > 0
						&& comparator.compare(
								(IComparator) vect.elementAt(j - 1), x) > 0) {
					vect.setElementAt(vect.elementAt(j - 1), j);
					j -= 1;
				}
				vect.setElementAt(x, j);
			}
		} else {
			// sort from largest to smallest
			for (int i = 1; i < vect.size(); i++) {
				IComparator x = (IComparator) vect.elementAt(i);
				int j = i;
				while (j > 0
						&& comparator.compare(
								(IComparator) vect.elementAt(j - 1), x) < 0) {
					vect.setElementAt(vect.elementAt(j - 1), j);
					j -= 1;
				}
				vect.setElementAt(x, j);
			}
		}
	}
	
	
	private static char[] oldchars = {(char) 233};
	private static char[] newchars = {'e'};
	
	public static String normalize(String name){
		// Each character in oldchars is replaced by the one at the same index in newchars, so both
		// arrays must stay the same length.
		for(int i = 0; i < oldchars.length; i++){
			name = name.toLowerCase().replace(oldchars[i], newchars[i]);
		}
		return name;
	}
	
	/**
	 * Returns true as soon as any character of the trimmed text is neither a newline nor a tab, so
	 * blanks alone are no data. An empty string returns false.
	 */
	public static boolean validData(String id){
		id = id.trim();
		for(int i = 0; i < id.length(); i++){
			if(id.charAt(i) != '\n' && id.charAt(i) != '\t'){
				return true;
			}
		}
		return false;
	}
	
	public static long prevTime;
	public static int counter;
	public static boolean enabled = false;
	
	/**
	 * Passing true restarts the count; every call then stores the start time and increments
	 * counter, so the first measurement after a reset is numbered 1.
	 */
	public static void beginTime(boolean start){
		if(start){
			 counter = 0;
		}
		prevTime = System.currentTimeMillis();
		counter++;
	}
	
	public static void endTime(){
		long time = System.currentTimeMillis() - prevTime;
				
		if(enabled){
			debug("C" + counter + ":" + time);
		}
	}
}
