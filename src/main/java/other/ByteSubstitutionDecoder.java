/*
 * Transforms a byte array in place: each byte is shifted by a value taken from one 256-entry table
 * and then replaced through a second 256-entry table. The three tables and the one-byte seed are
 * static state, filled once by the static initializer before decodeBytes can run, and decodeBytes
 * only reads them. For each position, the table index comes from the seed, the position, the block
 * number (position divided by 256) and the previous input byte. Each output byte therefore depends
 * on the encoded byte before it. decodeBytes keeps no state between calls, so decoding the same
 * input from its first byte always gives the same output.
 */
package other;

/**
 * <p> Clase encargada de decodificar el dataSource, consta de tres tablas de substitucion un seed, y un PRNG(pseudo random number generator)
 * <p> para decodificar la data, para la tabla de offSet se obtiene una suma indice al byte actual a descodificar y se resta a este byte, luego
 * <p> ese byte resultante se usa como indice en la tabla inverseTable y el valor obtenido
 * <p> se pone en la variable data en el indice del array que estámos decodificando.
 * <p> este proceso se repite hasta terminar con todos los bytes del array a decodificar.
 * <p>
 * <p> los bytes son tratados como unsigned char (no signed) pero la data com se obtiene es signed char (signed), por esto se debe transformar
 * <p> cada byte a unsigned y realizar el PRNG y luego transformarlo nuevamente a signed para ponerlo en la variable data (en la posicion actual).
 * <p>
 * <p> la tabla primaryTable no se usa en el proceso
 *
 */
public class ByteSubstitutionDecoder {
    /**
     * Holds 256 entries written by the static initializer, one slot for each unsigned byte value 0
     * to 255, the same size as the other two tables.
     */
    static byte[] primaryTable = new byte[256];
    /**
     * Used in the last step of decodeBytes. It is indexed with the offset-adjusted value wrapped
     * into 0 to 255, and the signed byte stored there is written back into data as the result. Its
     * length of 256 keeps every wrapped index in range.
     */
    static byte[] inverseTable = new byte[256];
    /**
     * Supplies the shift for each position. decodeBytes reads the entry at the running index,
     * turns it into 0 to 255 by adding 256 when it is negative, and subtracts that from the
     * unsigned input byte. Changing any entry changes the output at every position whose index
     * lands on it.
     */
    static byte[] offsetTable = new byte[256];
    /**
     * Starting term of every index, stored as a signed byte. decodeBytes adds 256 when it is
     * negative, so it always contributes an unsigned value in 0 to 255. decodeBytes never changes
     * it, so each call starts from the same seed.
     */
    static byte seedKey;
    
    /**
     * inicializa las tres tablas de substitucion y el seed.
     */
    static {
        // Runs once when the class is initialized, so all three tables and the seed are set before
        // any call to decodeBytes can read them. Each table gets 256 assignments, one for every
        // index from 0 to 255 that a wrapped byte can produce.
        primaryTable[0]=-86;    primaryTable[1]=-74;    primaryTable[2]=40;    primaryTable[3]=81;
        primaryTable[4]=56;    primaryTable[5]=-42;    primaryTable[6]=-112;    primaryTable[7]=-109;
        primaryTable[8]=-43;    primaryTable[9]=51;    primaryTable[10]=-20;    primaryTable[11]=24;
        primaryTable[12]=-39;    primaryTable[13]=18;    primaryTable[14]=-121;    primaryTable[15]=-32;
        primaryTable[16]=37;    primaryTable[17]=87;    primaryTable[18]=-113;    primaryTable[19]=118;
        primaryTable[20]=65;    primaryTable[21]=64;    primaryTable[22]=-119;    primaryTable[23]=-51;
        primaryTable[24]=1;    primaryTable[25]=-128;    primaryTable[26]=-122;    primaryTable[27]=-48;
        primaryTable[28]=-9;    primaryTable[29]=124;    primaryTable[30]=62;    primaryTable[31]=72;
        primaryTable[32]=84;    primaryTable[33]=79;    primaryTable[34]=88;    primaryTable[35]=97;
        primaryTable[36]=-83;    primaryTable[37]=66;    primaryTable[38]=58;    primaryTable[39]=23;
        primaryTable[40]=-79;    primaryTable[41]=-23;    primaryTable[42]=-14;    primaryTable[43]=63;
        primaryTable[44]=-106;    primaryTable[45]=-3;    primaryTable[46]=126;    primaryTable[47]=-93;
        primaryTable[48]=33;    primaryTable[49]=-59;    primaryTable[50]=-114;    primaryTable[51]=22;
        primaryTable[52]=-107;    primaryTable[53]=98;    primaryTable[54]=-58;    primaryTable[55]=-15;
        primaryTable[56]=55;    primaryTable[57]=-1;    primaryTable[58]=103;    primaryTable[59]=111;
        primaryTable[60]=-118;    primaryTable[61]=38;    primaryTable[62]=-19;    primaryTable[63]=-34;
        primaryTable[64]=91;    primaryTable[65]=-105;    primaryTable[66]=-62;    primaryTable[67]=115;
        primaryTable[68]=47;    primaryTable[69]=116;    primaryTable[70]=-103;    primaryTable[71]=-54;
        primaryTable[72]=127;    primaryTable[73]=14;    primaryTable[74]=-77;    primaryTable[75]=-24;
        primaryTable[76]=29;    primaryTable[77]=-82;    primaryTable[78]=76;    primaryTable[79]=-46;
        primaryTable[80]=39;    primaryTable[81]=48;    primaryTable[82]=77;    primaryTable[83]=-108;
        primaryTable[84]=107;    primaryTable[85]=-65;    primaryTable[86]=8;    primaryTable[87]=-47;
        primaryTable[88]=-38;    primaryTable[89]=-89;    primaryTable[90]=60;    primaryTable[91]=-126;
        primaryTable[92]=114;    primaryTable[93]=-75;    primaryTable[94]=117;    primaryTable[95]=69;
        primaryTable[96]=100;    primaryTable[97]=21;    primaryTable[98]=-40;    primaryTable[99]=-95;
        primaryTable[100]=-76;    primaryTable[101]=-116;    primaryTable[102]=54;    primaryTable[103]=120;
        primaryTable[104]=89;    primaryTable[105]=-21;    primaryTable[106]=-31;    primaryTable[107]=104;
        primaryTable[108]=-92;    primaryTable[109]=-127;    primaryTable[110]=-117;    primaryTable[111]=-5;
        primaryTable[112]=-60;    primaryTable[113]=106;    primaryTable[114]=9;    primaryTable[115]=-63;
        primaryTable[116]=-84;    primaryTable[117]=90;    primaryTable[118]=20;    primaryTable[119]=-96;
        primaryTable[120]=4;    primaryTable[121]=-45;    primaryTable[122]=-85;    primaryTable[123]=-37;
        primaryTable[124]=86;    primaryTable[125]=-17;    primaryTable[126]=-91;    primaryTable[127]=-28;
        primaryTable[128]=-125;    primaryTable[129]=-29;    primaryTable[130]=61;    primaryTable[131]=-52;
        primaryTable[132]=92;    primaryTable[133]=82;    primaryTable[134]=68;    primaryTable[135]=-18;
        primaryTable[136]=101;    primaryTable[137]=67;    primaryTable[138]=113;    primaryTable[139]=49;
        primaryTable[140]=5;    primaryTable[141]=-2;    primaryTable[142]=27;    primaryTable[143]=-7;
        primaryTable[144]=-100;    primaryTable[145]=-53;    primaryTable[146]=78;    primaryTable[147]=46;
        primaryTable[148]=-10;    primaryTable[149]=-111;    primaryTable[150]=-87;    primaryTable[151]=-124;
        primaryTable[152]=-44;    primaryTable[153]=-25;    primaryTable[154]=30;    primaryTable[155]=32;
        primaryTable[156]=26;    primaryTable[157]=59;    primaryTable[158]=28;    primaryTable[159]=52;
        primaryTable[160]=-26;    primaryTable[161]=13;    primaryTable[162]=-68;    primaryTable[163]=36;
        primaryTable[164]=93;    primaryTable[165]=94;    primaryTable[166]=-27;    primaryTable[167]=-110;
        primaryTable[168]=6;    primaryTable[169]=-72;    primaryTable[170]=10;    primaryTable[171]=57;
        primaryTable[172]=71;    primaryTable[173]=-88;    primaryTable[174]=15;    primaryTable[175]=-56;
        primaryTable[176]=83;    primaryTable[177]=-73;    primaryTable[178]=-6;    primaryTable[179]=35;
        primaryTable[180]=95;    primaryTable[181]=-57;    primaryTable[182]=119;    primaryTable[183]=80;
        primaryTable[184]=0;    primaryTable[185]=-80;    primaryTable[186]=25;    primaryTable[187]=-64;
        primaryTable[188]=-97;    primaryTable[189]=70;    primaryTable[190]=-69;    primaryTable[191]=-123;
        primaryTable[192]=-81;    primaryTable[193]=74;    primaryTable[194]=-13;    primaryTable[195]=50;
        primaryTable[196]=108;    primaryTable[197]=125;    primaryTable[198]=-104;    primaryTable[199]=11;
        primaryTable[200]=123;    primaryTable[201]=-67;    primaryTable[202]=17;    primaryTable[203]=-8;
        primaryTable[204]=-41;    primaryTable[205]=43;    primaryTable[206]=-33;    primaryTable[207]=53;
        primaryTable[208]=-36;    primaryTable[209]=110;    primaryTable[210]=-98;    primaryTable[211]=42;
        primaryTable[212]=-70;    primaryTable[213]=122;    primaryTable[214]=-101;    primaryTable[215]=7;
        primaryTable[216]=121;    primaryTable[217]=-78;    primaryTable[218]=-115;    primaryTable[219]=-66;
        primaryTable[220]=99;    primaryTable[221]=3;    primaryTable[222]=109;    primaryTable[223]=102;
        primaryTable[224]=-102;    primaryTable[225]=-49;    primaryTable[226]=19;    primaryTable[227]=-50;
        primaryTable[228]=45;    primaryTable[229]=-90;    primaryTable[230]=2;    primaryTable[231]=-12;
        primaryTable[232]=12;    primaryTable[233]=-4;    primaryTable[234]=96;    primaryTable[235]=85;
        primaryTable[236]=-35;    primaryTable[237]=73;    primaryTable[238]=-61;    primaryTable[239]=-30;
        primaryTable[240]=-99;    primaryTable[241]=44;    primaryTable[242]=-16;    primaryTable[243]=31;
        primaryTable[244]=41;    primaryTable[245]=-71;    primaryTable[246]=-120;    primaryTable[247]=-22;
        primaryTable[248]=34;    primaryTable[249]=105;    primaryTable[250]=16;    primaryTable[251]=75;
        primaryTable[252]=112;    primaryTable[253]=-94;    primaryTable[254]=-11;    primaryTable[255]=-55;


        // The values stored here become the output bytes as they are. Because they are already
        // signed Java bytes, the result needs no conversion back from unsigned before it is stored
        // into data.
        inverseTable[0]=-72;    inverseTable[1]=24;    inverseTable[2]=-26;    inverseTable[3]=-35;
        inverseTable[4]=120;    inverseTable[5]=-116;    inverseTable[6]=-88;    inverseTable[7]=-41;
        inverseTable[8]=86;    inverseTable[9]=114;    inverseTable[10]=-86;    inverseTable[11]=-57;
        inverseTable[12]=-24;    inverseTable[13]=-95;    inverseTable[14]=73;    inverseTable[15]=-82;
        inverseTable[16]=-6;    inverseTable[17]=-54;    inverseTable[18]=13;    inverseTable[19]=-30;
        inverseTable[20]=118;    inverseTable[21]=97;    inverseTable[22]=51;    inverseTable[23]=39;
        inverseTable[24]=11;    inverseTable[25]=-70;    inverseTable[26]=-100;    inverseTable[27]=-114;
        inverseTable[28]=-98;    inverseTable[29]=76;    inverseTable[30]=-102;    inverseTable[31]=-13;
        inverseTable[32]=-101;    inverseTable[33]=48;    inverseTable[34]=-8;    inverseTable[35]=-77;
        inverseTable[36]=-93;    inverseTable[37]=16;    inverseTable[38]=61;    inverseTable[39]=80;
        inverseTable[40]=2;    inverseTable[41]=-12;    inverseTable[42]=-45;    inverseTable[43]=-51;
        inverseTable[44]=-15;    inverseTable[45]=-28;    inverseTable[46]=-109;    inverseTable[47]=68;
        inverseTable[48]=81;    inverseTable[49]=-117;    inverseTable[50]=-61;    inverseTable[51]=9;
        inverseTable[52]=-97;    inverseTable[53]=-49;    inverseTable[54]=102;    inverseTable[55]=56;
        inverseTable[56]=4;    inverseTable[57]=-85;    inverseTable[58]=38;    inverseTable[59]=-99;
        inverseTable[60]=90;    inverseTable[61]=-126;    inverseTable[62]=30;    inverseTable[63]=43;
        inverseTable[64]=21;    inverseTable[65]=20;    inverseTable[66]=37;    inverseTable[67]=-119;
        inverseTable[68]=-122;    inverseTable[69]=95;    inverseTable[70]=-67;    inverseTable[71]=-84;
        inverseTable[72]=31;    inverseTable[73]=-19;    inverseTable[74]=-63;    inverseTable[75]=-5;
        inverseTable[76]=78;    inverseTable[77]=82;    inverseTable[78]=-110;    inverseTable[79]=33;
        inverseTable[80]=-73;    inverseTable[81]=3;    inverseTable[82]=-123;    inverseTable[83]=-80;
        inverseTable[84]=32;    inverseTable[85]=-21;    inverseTable[86]=124;    inverseTable[87]=17;
        inverseTable[88]=34;    inverseTable[89]=104;    inverseTable[90]=117;    inverseTable[91]=64;
        inverseTable[92]=-124;    inverseTable[93]=-92;    inverseTable[94]=-91;    inverseTable[95]=-76;
        inverseTable[96]=-22;    inverseTable[97]=35;    inverseTable[98]=53;    inverseTable[99]=-36;
        inverseTable[100]=96;    inverseTable[101]=-120;    inverseTable[102]=-33;    inverseTable[103]=58;
        inverseTable[104]=107;    inverseTable[105]=-7;    inverseTable[106]=113;    inverseTable[107]=84;
        inverseTable[108]=-60;    inverseTable[109]=-34;    inverseTable[110]=-47;    inverseTable[111]=59;
        inverseTable[112]=-4;    inverseTable[113]=-118;    inverseTable[114]=92;    inverseTable[115]=67;
        inverseTable[116]=69;    inverseTable[117]=94;    inverseTable[118]=19;    inverseTable[119]=-74;
        inverseTable[120]=103;    inverseTable[121]=-40;    inverseTable[122]=-43;    inverseTable[123]=-56;
        inverseTable[124]=29;    inverseTable[125]=-59;    inverseTable[126]=46;    inverseTable[127]=72;
        inverseTable[128]=25;    inverseTable[129]=109;    inverseTable[130]=91;    inverseTable[131]=-128;
        inverseTable[132]=-105;    inverseTable[133]=-65;    inverseTable[134]=26;    inverseTable[135]=14;
        inverseTable[136]=-10;    inverseTable[137]=22;    inverseTable[138]=60;    inverseTable[139]=110;
        inverseTable[140]=101;    inverseTable[141]=-38;    inverseTable[142]=50;    inverseTable[143]=18;
        inverseTable[144]=6;    inverseTable[145]=-107;    inverseTable[146]=-89;    inverseTable[147]=7;
        inverseTable[148]=83;    inverseTable[149]=52;    inverseTable[150]=44;    inverseTable[151]=65;
        inverseTable[152]=-58;    inverseTable[153]=70;    inverseTable[154]=-32;    inverseTable[155]=-42;
        inverseTable[156]=-112;    inverseTable[157]=-16;    inverseTable[158]=-46;    inverseTable[159]=-68;
        inverseTable[160]=119;    inverseTable[161]=99;    inverseTable[162]=-3;    inverseTable[163]=47;
        inverseTable[164]=108;    inverseTable[165]=126;    inverseTable[166]=-27;    inverseTable[167]=89;
        inverseTable[168]=-83;    inverseTable[169]=-106;    inverseTable[170]=0;    inverseTable[171]=122;
        inverseTable[172]=116;    inverseTable[173]=36;    inverseTable[174]=77;    inverseTable[175]=-64;
        inverseTable[176]=-71;    inverseTable[177]=40;    inverseTable[178]=-39;    inverseTable[179]=74;
        inverseTable[180]=100;    inverseTable[181]=93;    inverseTable[182]=1;    inverseTable[183]=-79;
        inverseTable[184]=-87;    inverseTable[185]=-11;    inverseTable[186]=-44;    inverseTable[187]=-66;
        inverseTable[188]=-94;    inverseTable[189]=-55;    inverseTable[190]=-37;    inverseTable[191]=85;
        inverseTable[192]=-69;    inverseTable[193]=115;    inverseTable[194]=66;    inverseTable[195]=-18;
        inverseTable[196]=112;    inverseTable[197]=49;    inverseTable[198]=54;    inverseTable[199]=-75;
        inverseTable[200]=-81;    inverseTable[201]=-1;    inverseTable[202]=71;    inverseTable[203]=-111;
        inverseTable[204]=-125;    inverseTable[205]=23;    inverseTable[206]=-29;    inverseTable[207]=-31;
        inverseTable[208]=27;    inverseTable[209]=87;    inverseTable[210]=79;    inverseTable[211]=121;
        inverseTable[212]=-104;    inverseTable[213]=8;    inverseTable[214]=5;    inverseTable[215]=-52;
        inverseTable[216]=98;    inverseTable[217]=12;    inverseTable[218]=88;    inverseTable[219]=123;
        inverseTable[220]=-48;    inverseTable[221]=-20;    inverseTable[222]=63;    inverseTable[223]=-50;
        inverseTable[224]=15;    inverseTable[225]=106;    inverseTable[226]=-17;    inverseTable[227]=-127;
        inverseTable[228]=127;    inverseTable[229]=-90;    inverseTable[230]=-96;    inverseTable[231]=-103;
        inverseTable[232]=75;    inverseTable[233]=41;    inverseTable[234]=-9;    inverseTable[235]=105;
        inverseTable[236]=10;    inverseTable[237]=62;    inverseTable[238]=-121;    inverseTable[239]=125;
        inverseTable[240]=-14;    inverseTable[241]=55;    inverseTable[242]=42;    inverseTable[243]=-62;
        inverseTable[244]=-25;    inverseTable[245]=-2;    inverseTable[246]=-108;    inverseTable[247]=28;
        inverseTable[248]=-53;    inverseTable[249]=-113;    inverseTable[250]=-78;    inverseTable[251]=111;
        inverseTable[252]=-23;    inverseTable[253]=45;    inverseTable[254]=-115;    inverseTable[255]=57;


        // Entries are signed Java byte literals in -128 to 127. decodeBytes turns each one it
        // reads into 0 to 255 by adding 256 to negatives, so -1 acts as 255 and -128 acts as 128.
        offsetTable[0]=-18;    offsetTable[1]=-96;    offsetTable[2]=-32;    offsetTable[3]=72;
        offsetTable[4]=-93;    offsetTable[5]=-34;    offsetTable[6]=-46;    offsetTable[7]=69;
        offsetTable[8]=-5;    offsetTable[9]=-28;    offsetTable[10]=-7;    offsetTable[11]=52;
        offsetTable[12]=-56;    offsetTable[13]=-123;    offsetTable[14]=53;    offsetTable[15]=102;
        offsetTable[16]=-39;    offsetTable[17]=18;    offsetTable[18]=-121;    offsetTable[19]=62;
        offsetTable[20]=126;    offsetTable[21]=-19;    offsetTable[22]=76;    offsetTable[23]=117;
        offsetTable[24]=-117;    offsetTable[25]=-91;    offsetTable[26]=27;    offsetTable[27]=28;
        offsetTable[28]=15;    offsetTable[29]=-69;    offsetTable[30]=-33;    offsetTable[31]=-30;
        offsetTable[32]=24;    offsetTable[33]=-48;    offsetTable[34]=-9;    offsetTable[35]=124;
        offsetTable[36]=-3;    offsetTable[37]=38;    offsetTable[38]=-82;    offsetTable[39]=-75;
        offsetTable[40]=-127;    offsetTable[41]=-17;    offsetTable[42]=-2;    offsetTable[43]=59;
        offsetTable[44]=-88;    offsetTable[45]=70;    offsetTable[46]=109;    offsetTable[47]=-55;
        offsetTable[48]=-20;    offsetTable[49]=-122;    offsetTable[50]=-14;    offsetTable[51]=63;
        offsetTable[52]=-106;    offsetTable[53]=-118;    offsetTable[54]=29;    offsetTable[55]=114;
        offsetTable[56]=-92;    offsetTable[57]=86;    offsetTable[58]=5;    offsetTable[59]=26;
        offsetTable[60]=71;    offsetTable[61]=43;    offsetTable[62]=-61;    offsetTable[63]=-11;
        offsetTable[64]=51;    offsetTable[65]=-128;    offsetTable[66]=-23;    offsetTable[67]=-1;
        offsetTable[68]=103;    offsetTable[69]=111;    offsetTable[70]=-24;    offsetTable[71]=-126;
        offsetTable[72]=104;    offsetTable[73]=-37;    offsetTable[74]=49;    offsetTable[75]=32;
        offsetTable[76]=-97;    offsetTable[77]=3;    offsetTable[78]=73;    offsetTable[79]=-94;
        offsetTable[80]=-43;    offsetTable[81]=1;    offsetTable[82]=-79;    offsetTable[83]=55;
        offsetTable[84]=127;    offsetTable[85]=14;    offsetTable[86]=-77;    offsetTable[87]=60;
        offsetTable[88]=-31;    offsetTable[89]=-85;    offsetTable[90]=113;    offsetTable[91]=57;
        offsetTable[92]=-41;    offsetTable[93]=99;    offsetTable[94]=-35;    offsetTable[95]=112;
        offsetTable[96]=-109;    offsetTable[97]=-51;    offsetTable[98]=23;    offsetTable[99]=-15;
        offsetTable[100]=-54;    offsetTable[101]=-47;    offsetTable[102]=-38;    offsetTable[103]=-89;
        offsetTable[104]=-21;    offsetTable[105]=-45;    offsetTable[106]=30;    offsetTable[107]=-64;
        offsetTable[108]=-8;    offsetTable[109]=-66;    offsetTable[110]=85;    offsetTable[111]=75;
        offsetTable[112]=-112;    offsetTable[113]=-119;    offsetTable[114]=58;    offsetTable[115]=-58;
        offsetTable[116]=-103;    offsetTable[117]=8;    offsetTable[118]=54;    offsetTable[119]=120;
        offsetTable[120]=89;    offsetTable[121]=67;    offsetTable[122]=10;    offsetTable[123]=25;
        offsetTable[124]=17;    offsetTable[125]=-115;    offsetTable[126]=96;    offsetTable[127]=16;
        offsetTable[128]=-42;    offsetTable[129]=64;    offsetTable[130]=66;    offsetTable[131]=98;
        offsetTable[132]=116;    offsetTable[133]=-65;    offsetTable[134]=20;    offsetTable[135]=101;
        offsetTable[136]=4;    offsetTable[137]=-25;    offsetTable[138]=-72;    offsetTable[139]=-80;
        offsetTable[140]=-67;    offsetTable[141]=-78;    offsetTable[142]=-4;    offsetTable[143]=105;
        offsetTable[144]=56;    offsetTable[145]=65;    offsetTable[146]=-83;    offsetTable[147]=-107;
        offsetTable[148]=47;    offsetTable[149]=-116;    offsetTable[150]=68;    offsetTable[151]=-87;
        offsetTable[152]=-124;    offsetTable[153]=-44;    offsetTable[154]=6;    offsetTable[155]=0;
        offsetTable[156]=123;    offsetTable[157]=121;    offsetTable[158]=12;    offsetTable[159]=34;
        offsetTable[160]=81;    offsetTable[161]=118;    offsetTable[162]=97;    offsetTable[163]=22;
        offsetTable[164]=107;    offsetTable[165]=90;    offsetTable[166]=82;    offsetTable[167]=-111;
        offsetTable[168]=94;    offsetTable[169]=-27;    offsetTable[170]=-110;    offsetTable[171]=80;
        offsetTable[172]=11;    offsetTable[173]=7;    offsetTable[174]=-12;    offsetTable[175]=-22;
        offsetTable[176]=40;    offsetTable[177]=-113;    offsetTable[178]=88;    offsetTable[179]=115;
        offsetTable[180]=-76;    offsetTable[181]=-84;    offsetTable[182]=92;    offsetTable[183]=-10;
        offsetTable[184]=93;    offsetTable[185]=95;    offsetTable[186]=-57;    offsetTable[187]=119;
        offsetTable[188]=-104;    offsetTable[189]=-101;    offsetTable[190]=2;    offsetTable[191]=-120;
        offsetTable[192]=-74;    offsetTable[193]=87;    offsetTable[194]=-114;    offsetTable[195]=-108;
        offsetTable[196]=-95;    offsetTable[197]=-63;    offsetTable[198]=-52;    offsetTable[199]=46;
        offsetTable[200]=36;    offsetTable[201]=35;    offsetTable[202]=50;    offsetTable[203]=108;
        offsetTable[204]=125;    offsetTable[205]=122;    offsetTable[206]=-90;    offsetTable[207]=-71;
        offsetTable[208]=-86;    offsetTable[209]=79;    offsetTable[210]=-62;    offsetTable[211]=77;
        offsetTable[212]=-40;    offsetTable[213]=9;    offsetTable[214]=61;    offsetTable[215]=78;
        offsetTable[216]=-68;    offsetTable[217]=-6;    offsetTable[218]=-13;    offsetTable[219]=-98;
        offsetTable[220]=42;    offsetTable[221]=-70;    offsetTable[222]=45;    offsetTable[223]=41;
        offsetTable[224]=37;    offsetTable[225]=-59;    offsetTable[226]=-105;    offsetTable[227]=48;
        offsetTable[228]=21;    offsetTable[229]=106;    offsetTable[230]=-29;    offsetTable[231]=-53;
        offsetTable[232]=13;    offsetTable[233]=-73;    offsetTable[234]=74;    offsetTable[235]=110;
        offsetTable[236]=-49;    offsetTable[237]=19;    offsetTable[238]=-50;    offsetTable[239]=31;
        offsetTable[240]=84;    offsetTable[241]=33;    offsetTable[242]=91;    offsetTable[243]=39;
        offsetTable[244]=100;    offsetTable[245]=-60;    offsetTable[246]=-125;    offsetTable[247]=-100;
        offsetTable[248]=-26;    offsetTable[249]=83;    offsetTable[250]=-81;    offsetTable[251]=-36;
        offsetTable[252]=-102;    offsetTable[253]=-99;    offsetTable[254]=44;    offsetTable[255]=-16;
        
        // The seed is negative, so the index calculation in decodeBytes takes the branch that adds
        // 256 to it first.
        seedKey = -86;
    }


    /**
     * decodifica la informacion recibida en data, tratando los "signed bytes" como unsigned data, el data "signed" se lee y luego se transforma
     * a data unsigned para recien realizar el PRNG y luego se transforma nuevamente a signed para ponerlo en si mismo posicion en data.
     * <p> Esta función no usa la tabla primaryTable
     * @param data array a decodificar
     * @param length cantidad de bytes dentro de data a decodificar
     */
    public static void decodeBytes(byte[] data, int length){
        // Position in offsetTable for the current byte. It is always 0 to 255, because every term
        // of the sum is non-negative and the sum is reduced modulo 256.
        short index;
        // Unsigned value, 0 to 255, of the encoded byte at the current position.
        short currentData;
        // Unsigned value of the previous encoded byte, taken before that byte was replaced. It
        // starts at 0, so the index for position 0 is just the unsigned seed.
        short lastData = 0;
        // Input minus offset, in -255 to 255 before wrapping. It is declared int, but each
        // assignment goes through a cast to short.
        int finalData;

        // Processes positions 0 to length-1 in order and overwrites each data[j] in place. A
        // length of zero or less leaves data untouched. A length larger than data.length throws
        // ArrayIndexOutOfBoundsException after the earlier positions have already been rewritten.
        // A null array with a positive length throws NullPointerException. Each index uses the
        // previous encoded byte and restarts from j = 0 and lastData = 0, so decoding a segment on
        // its own gives different bytes than decoding it as part of the whole array.
        for (int j=0; j < length ; j++){
            // Widens the signed byte to its unsigned value: -1 becomes 255, -128 becomes 128, and
            // non-negative bytes stay the same. Without this, a negative input minus an offset
            // could fall below -256, and the single +256 in the final step would still leave a
            // negative array index.
            if (data[j]>=0)
                currentData = data[j];
            else
                currentData = (short)(256+data[j]);

            // Index = (unsigned seed + j + j/256 + lastData) mod 256. The j/256 term adds one more
            // for each full block of 256 positions, so with the same previous byte, position 256
            // lands one slot after position 0. Example: unsigned seed 170 (that is, -86 + 256), j
            // = 300 and lastData = 10 give 170 + 300 + 1 + 10 = 481, and 481 % 256 = 225.
            if (seedKey >= 0)
                index = (short)((seedKey + j + (j / 256) + lastData) % 256);
            else
                index = (short)((seedKey + 256 + j + (j / 256) + lastData) % 256);


            // Subtracts the offset entry, read as an unsigned value 0 to 255, from the unsigned
            // input, giving a value in -255 to 255. Example: input 20 and offset entry -6
            // (unsigned 250) give 20 - 250 = -230, which the final step wraps to 26.
            if (offsetTable[index] >= 0)
                finalData = (short)(currentData - (short)offsetTable[index]);
            else
                finalData = (short)(currentData - (short)(256 + offsetTable[index]));

            // Records the unsigned encoded byte before data[j] is overwritten below. If this ran
            // after the store, the decoded output would feed the next index instead of the encoded
            // input, and every later byte would change.
            if (data[j] >=0)
                lastData = data[j];
            else
                lastData = (short)(256 + data[j]);


            // Wraps a negative difference by adding 256, so the index is (input - offset) mod 256,
            // in 0 to 255. data[j] is then replaced by the inverseTable entry. One +256 is enough
            // because the difference is never below -255.
            if (finalData >= 0)
                data[j] = inverseTable[finalData];
            else
                data[j] = inverseTable[(int)(finalData + 256)];
        }
    }
}
