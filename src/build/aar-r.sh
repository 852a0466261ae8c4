#!/bin/sh
# Writes an R class for each unpacked AAR (its package from AndroidManifest.xml, its fields from
# R.txt) into $2, as an app build does. Each (type, name) gets one id for all libraries, in
# package 0x7d so none meets the app's own; styleable arrays and indexes keep R.txt's values.
# Usage: aar-r.sh <dir of unpacked AARs> <generated sources dir>
set -e
cd "$1"
for d in */; do
  d=${d%/}
  [ -e "$d.aar" ] || continue
  (cd "$d" && jar xf "../$d.aar" R.txt AndroidManifest.xml)
done
cat */R.txt 2>/dev/null | awk '$1 == "int" && $2 != "styleable" { print $2 " " $3 }' | sort -u > ids.txt
for d in */; do
  d=${d%/}
  [ -s "$d/R.txt" ] || continue
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | sed 's/package="//;s/"//')
  [ -n "$pkg" ] || continue
  out="$2/$(echo "$pkg" | tr . /)"
  mkdir -p "$out"
  awk -v pkg="$pkg" '
    FNR == NR { key = $1 " " $2; if (!($1 in typeNo)) typeNo[$1] = ++types; id[key] = sprintf("0x7d%02x%04x", typeNo[$1], ++count[$1]); next }
    { t = $2; n = $3; if ($1 == "int[]") { v = $0; sub(/^[^{]*/, "", v); gsub(/[{}]/, "", v); f[t] = f[t] "        public static final int[] " n " = {" v "};\n" }
      else if (t == "styleable") f[t] = f[t] "        public static final int " n " = " $4 ";\n"
      else f[t] = f[t] "        public static final int " n " = " id[t " " n] ";\n" }
    END { print "package " pkg ";\n\npublic final class R {"; for (t in f) print "    public static final class " t " {\n" f[t] "    }"; print "}" }
  ' ids.txt "$d/R.txt" > "$out/R.java"
done
