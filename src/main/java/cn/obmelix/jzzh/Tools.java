package cn.obmelix.jzzh;

import android.util.Log;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

public class Tools {
	
	public static char []chars={'0','1','2','3','4','5','6','7','8','9',
			'a','b','c','d','e','f','g','h','i','j','k','l','m','n','o',
			'p','q','r','s','t','u','v','w','x','y','z',};
	
	static String digths="0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	static BigInteger bigSum;
	static BigInteger bigTemp;
	/**
	 * True if s is a valid number in base now: digits below now, at most one point, and a minus
	 * sign only first. Example: "1a" with now 10 fails. An empty string passes.
	 */
	public static boolean Check(String s,int now){
		int snum=0;
		s=s.toLowerCase();
		for(int i=0;i<s.length();i++){
			if(s.charAt(i)=='.')
				snum++;
			else if(s.charAt(i)=='-'&&i==0);
			else if((s.charAt(i)<'a'||s.charAt(i)>'z')
					&&(s.charAt(i)<'0'||s.charAt(i)>'9')){
				return false;
			}
			else{
				int k;
				for(k=0;k<36&&chars[k]!=s.charAt(i);k++);
				if(k>=now){
					return false;
				}
			}
		}
		if(snum>1)return false;
		return true;
	}


	/**
	 * 进制转换
	 * @brief 将str的 sourcesScale的值转换为 goalScale
	 * @param str  字符串的数值
	 * @param sourcesScale 当前进制
	 * @param goalScale 目标进制
	 * @param outScale 输出精确位数
	 */
	public static String cal(String str,int sourcesScale,int goalScale,int outScale){
		// Cased to match the digit table in use (see setDigths).
		str=Character.isLowerCase(digths.charAt(10))?str.toLowerCase():str.toUpperCase();
		try{
			// A trailing point leaves only the integer part, so "12." converts as "12".
			String []s=str.split("\\.");
			if(s.length>1){
				// changeNum takes the target base before the source base. Any exception makes cal
				// return "".
				return changeNum(s[0], goalScale, sourcesScale)+
						"."+ChangeToO(s[1], sourcesScale, goalScale,outScale);
			}else
				return changeNum(s[0], goalScale, sourcesScale);
		}catch(Exception e){
			e.printStackTrace();
		}
		return "";
	}
	public static String Change(String word,int a,int b){
		return new BigInteger(word,a).toString(b);
	}
	
	public static void setDigths(boolean isXiaoxie){
		if(!isXiaoxie)
			digths="0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		else 
			digths="0123456789abcdefghijklmnopqrstuvwxyz";
	}

	/*
     * change fraction digits in base Scale to decimal fraction digits
     */
	public static String ChangeToD(String s,int Scale){
		char []ch=s.toCharArray();
		BigDecimal sum=new BigDecimal("0");
		// Adds digit times Scale to the power -(i+1), to 100 places; "8" in base 16 gives 0.5,
		// returned as "5".
		for(int i=0;i<s.length();i++){
			sum=sum.add(new BigDecimal(
					digths.indexOf(ch[i])).divide(new BigDecimal(Scale).pow(i+1), 100, RoundingMode.DOWN));
		}
		// A fraction of zeros sums to "0", which has no digits after a point.
		String d=sum.stripTrailingZeros().toPlainString();
		return d.contains(".")?d.split("\\.")[1]:"";
	}
	

	/*
     * 说明：
     * char[] chars 是有STATIC STRING digths转化而来
     * digths为0、1、2、3、4、5、6、7、8、9、a、b、c、d、e、f、g、h 之类的排列
     * s1:被装换的字符串
     * s:目标字符串
     * ws:精确位数
     */
	public static String ChangeToO(String s,int from,int to,int ws){
		// Equal bases return s unchanged.
		if(from!=to){
			String s1=(from!=10)?ChangeToD(s, from):s;
			Log.d("s1",s1);
			char []chars=digths.toCharArray();
			int t;
			int count=0;
			String so="";
			BigDecimal fy=new BigDecimal("0."+s1);
			while(!fy.toString().equals("0")){
				// Each step multiplies by the target base; the integer part is the next digit.
				// Example: 0.5 to base 2 gives 1.0, digit "1".
				BigDecimal s2=fy.multiply(new BigDecimal(to));
				t=s2.intValue();
				so+=chars[t];
				fy=new BigDecimal("0."+s2.toPlainString().split("\\.")[1]);
				count++;
				if (count>=ws)break;
			}
			// A remainder like 0.0 never prints as "0", so digits pad with zeros up to ws;
			// trailing zeros are removed here.
			if(!so.equals("")){
				while(so.length()>0&&so.endsWith("0"))
					so=so.substring(0, so.length()-1);
			}
			s=so;
		}
		Log.d("s3",s);
		return s;
	}
	/*
     *   BigInteger to string in the given base
     */
	public static String baseString(BigInteger v, int base) {
		String s = "";
		bigTemp = new BigInteger(base + "");
		// Repeated division prepends remainders; 10 in base 2 gives "1010". Zero returns "0".
		while (!v.toString().equals("0")) {
			s =digths.charAt(v.remainder(bigTemp).intValue()) + s;
			v = v.divide(bigTemp);
		}
		if (s.equals(""))
			s = "0";
		return s;
	}
	public static String changeNum(String s,int g,int p){
		char []ch=s.toCharArray();
		int size=ch.length;
		// A leading minus is kept and the rest converted.
		if(s.startsWith("-"))return "-"+changeNum(s.substring(1), g, p);
		// Non-decimal targets go through decimal first.
		if(p!=g)
			if(g!=10){
				s=changeNum(s, 10, p);
				s=baseString(new BigInteger(s), g);
			}
			else{
				bigSum=new BigInteger("0");
				// Sums digit times p to its position; "FF" in base 16 is 15*16 + 15 = 255.
				for(int k=size-1;k>=0;k--){
					bigTemp=new BigInteger(p+"").pow(size-k-1).multiply(
							new BigInteger(digths.indexOf(ch[k])+""));
					bigSum=bigSum.add(bigTemp);
				}
				s=bigSum.toString();
			}
		return s;
	}
	
}
