package com.dalveren.luban.report.reporter_pb;

/**
 * Two sampling levels, each declared with a short text label passed to an empty constructor.
 */
public enum SamplingRate
{
  HUNDRED_PERCENT_SYSTEM("hundred"),
  THOUSAND_PERCENT_SYSTEM("thousand");
  
  SamplingRate(String paramString) {}
}
